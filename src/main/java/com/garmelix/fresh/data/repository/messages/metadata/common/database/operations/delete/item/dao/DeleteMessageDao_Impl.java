/*
 * Deletes the MessageMetadataList row whose uniqueId equals the argument, through one prepared
 * statement defined in the constructor. The delete method acquires that statement, binds the id,
 * and runs it in a Room transaction. It then releases the statement. When Sentry has an active
 * span, a "db.sql.room" child span wraps the work.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.item.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;

public final class DeleteMessageDao_Impl implements DeleteMessageDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DeleteMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The SQL is supplied on demand, and acquire/release must stay paired so the compiled
    // statement can be reused by later calls.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM MessageMetadataList WHERE uniqueId = ?";
        return _query;
      }
    };
  }

  @Override
  public void delete(final String uniqueId) {
    final ISpan _sentry_room_tracer = Sentry.getSpan();
    // With no active parent span this is null, and every later span call is skipped.
    final ISpan _sentry_room_tracker_span = _sentry_room_tracer != null? _sentry_room_tracer.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.item.dao.DeleteMessageDao"):null;

    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and because "uniqueId = NULL" is never true in SQL, such a
    // call deletes no rows.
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
        if (_sentry_room_tracker_span != null) {
          // OK is set only after the transaction is marked successful, so a failed execute leaves
          // the span finished without a status.
          _sentry_room_tracker_span.setStatus(SpanStatus.OK);;
        }
      } finally {
        __db.endTransaction();
        if (_sentry_room_tracker_span != null) {
          _sentry_room_tracker_span.finish();;
        }
      }
    } finally {
      // The outer finally hands the statement back even when beginTransaction itself throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
