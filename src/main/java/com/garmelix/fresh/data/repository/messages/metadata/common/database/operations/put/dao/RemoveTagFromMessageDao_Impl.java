/*
 * Deletes the link rows between one message and the tags that match a pattern, using a single
 * reusable DELETE held in a SharedSQLiteStatement. remove binds both arguments, runs the delete in
 * a transaction, and always releases the statement so the next call can reuse it.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;

public final class RemoveTagFromMessageDao_Impl implements RemoveTagFromMessageDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfRemove;

  public RemoveTagFromMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The tag is matched with LIKE, so % and _ in the argument act as wildcards; for example,
        // "work%" removes every tag starting with work for that message. uniqueId must match
        // exactly.
        final String _query = "DELETE FROM MessageMetadataTagCrossRefRoom WHERE tag LIKE ? and uniqueId == ?";
        return _query;
      }
    };
  }

  @Override
  public void remove(String tag, String messageId) {
    final ISpan _sentrySpan = Sentry.getSpan();
    ISpan _sentryChild = null;
    if(_sentrySpan != null){
      _sentryChild = _sentrySpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.RemoveTagFromMessageDao");
    }
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    int _argIndex = 1;
    // A null argument binds NULL, and a comparison with NULL matches no row, so nothing is
    // deleted.
    if (tag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tag);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        if(_sentryChild != null){
          _sentryChild.setStatus(SpanStatus.OK);
        }
      } finally {
        __db.endTransaction();
        if(_sentryChild != null){
          _sentryChild.finish();
        }
      }
    } finally {
      // Released in the outer finally, so the shared statement returns to its holder even when the
      // delete or the transaction throws.
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
