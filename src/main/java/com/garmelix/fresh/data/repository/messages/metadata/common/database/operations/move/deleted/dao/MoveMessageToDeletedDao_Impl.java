/*
 * Marks a message as deleted in a Room SQLite database by setting its deleted flag to 1 and its
 * saved flag to 0, tracing each call as a Sentry child span when a parent span exists. The update
 * method runs that single statement in its own transaction, while move runs the interface's
 * default body inside one outer transaction, so any inner failure rolls the whole move back.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MoveMessageToDeletedDao_Impl implements MoveMessageToDeletedDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public MoveMessageToDeletedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears saved at the same time as setting deleted, so a moved message is never both saved
        // and deleted afterwards.
        final String _query = "UPDATE MessageMetadataList SET deleted = 1, saved = 0  WHERE uniqueId = ?";
        return _query;
      }
    };
  }

  @Override
  public void move(final String uniqueId) {
    final ISpan _parent = Sentry.getSpan();
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted.dao.MoveMessageToDeletedDao");
    } else {
      _span = null;
    }
    // A span is finished whether or not the body throws, but it only gets the OK status when the
    // transaction is marked successful.
    __db.beginTransaction();
    try {
      MoveMessageToDeletedDao.DefaultImpls.move(MoveMessageToDeletedDao_Impl.this, uniqueId);
      __db.setTransactionSuccessful();
      if (_span != null) {
        _span.setStatus(SpanStatus.OK);
      }
    } finally {
      __db.endTransaction();
      if (_span != null) {
        _span.finish();
      }
    }
  }

  @Override
  public void update(final String uniqueId) {
    final ISpan _parent = Sentry.getSpan();
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted.dao.MoveMessageToDeletedDao");
    } else {
      _span = null;
    }
    // Blocking statements must not run inside a coroutine-based transaction on this thread, so
    // Room throws before any work starts.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    // A null id binds NULL, which `uniqueId = ?` never matches, so no row changes.
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        if (_span != null) {
          _span.setStatus(SpanStatus.OK);
        }
      } finally {
        __db.endTransaction();
        if (_span != null) {
          _span.finish();
        }
      }
    } finally {
      // The statement is released in the outer finally so its compiled form stays reusable after a
      // failure.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  // No type converters are needed, since the only bound value is a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
