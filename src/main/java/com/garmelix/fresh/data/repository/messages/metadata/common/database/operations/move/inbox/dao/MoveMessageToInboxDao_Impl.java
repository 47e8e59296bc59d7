/*
 * Returns a message to the inbox in a Room SQLite database by setting both its deleted and saved
 * flags to 0, tracing each call as a Sentry child span when a parent span is active. The update
 * method runs that single statement in its own transaction, while move wraps the interface's
 * default body in one outer transaction so the statements it issues commit or roll back together.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MoveMessageToInboxDao_Impl implements MoveMessageToInboxDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public MoveMessageToInboxDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the deleted move, this clears both flags, so a message that was saved or deleted
        // ends up with deleted = 0 and saved = 0.
        final String _query = "UPDATE MessageMetadataList SET deleted = 0, saved = 0  WHERE uniqueId = ?";
        return _query;
      }
    };
  }

  @Override
  public void move(final String uniqueId) {
    final ISpan _parent = Sentry.getSpan();
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox.dao.MoveMessageToInboxDao");
    } else {
      _span = null;
    }
    // Inner transactions opened by update nest inside this one; if any ends without success, the
    // outer commit is rolled back.
    __db.beginTransaction();
    try {
      MoveMessageToInboxDao.DefaultImpls.move(MoveMessageToInboxDao_Impl.this, uniqueId);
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
      _span = _parent.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox.dao.MoveMessageToInboxDao");
    } else {
      _span = null;
    }
    // Room throws here if the thread is inside a coroutine-based transaction, before the statement
    // is acquired.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    // A null id binds NULL; `uniqueId = NULL` is never true, so the statement updates nothing.
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    try {
      __db.beginTransaction();
      try {
        // The affected row count is discarded, so an id that matches no message is not reported to
        // the caller.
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
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  // The empty list reflects that only String values are bound, so no type converters are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
