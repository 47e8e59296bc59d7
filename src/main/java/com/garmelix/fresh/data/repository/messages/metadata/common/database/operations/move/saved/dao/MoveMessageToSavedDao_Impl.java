/*
 * Moves a message's metadata into the saved state, links a message id to a view tag, and checks
 * whether a message already belongs to a sent view, all against the Room database held in __db.
 * move runs the interface's default body inside one outer transaction, so any DAO calls it makes
 * commit or roll back together. The other methods each prepare one SQL statement, bind the id (and
 * tag), and run it. Each method opens a Sentry child span only when a parent span is active, marks
 * it OK only after the work succeeded, and always finishes it in a finally block.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MoveMessageToSavedDao_Impl implements MoveMessageToSavedDao {
  private final RoomDatabase __db;

  // Reusable prepared statement: each call acquires it, binds the uniqueId as its only parameter,
  // and must release it afterwards so later calls can reuse it.
  private final SharedSQLiteStatement __updateAdapterOfMoveMessageToSaved;

  private final SharedSQLiteStatement __insertAdapterOfMoveMessageToSaved_1;

  public MoveMessageToSavedDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfMoveMessageToSaved = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Clears deleted and sets saved in one statement, so a message in the trash moves straight
        // to saved; an unknown id matches no rows and raises no error.
        final String _query = "UPDATE MessageMetadataList SET deleted = 0, saved = 1  WHERE uniqueId = ?";
        return _query;
      }
    };
    this.__insertAdapterOfMoveMessageToSaved_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No column list, so the two values bind by position to the cross-ref table's columns in
        // declared order: message id first, then the view tag, as addToSavedSent binds them. If
        // the row breaks a constraint it is skipped instead of failing.
        final String _query =
            "\n            INSERT OR IGNORE INTO MessageMetadataViewCrossRefRoom\n            VALUES (\n            ?,\n            ?)\n    ";
        return _query;
      }
    };
  }

  @Override
  public void move(final String id) {
    // Null when no Sentry transaction is active on this thread; every span call below is then
    // skipped.
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _span = _parentSpan != null
        ? _parentSpan.startChild("db.sql.room",
            "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.dao.MoveMessageToSavedDao")
        : null;
    // If the default body throws, setTransactionSuccessful is never reached and endTransaction
    // rolls everything back.
    __db.beginTransaction();
    try {
      // Passes this DAO as the receiver so any DAO calls in the default body go through these
      // implementations and join the open transaction.
      MoveMessageToSavedDao.DefaultImpls.move(MoveMessageToSavedDao_Impl.this, id);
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
  public void update(final String id) {
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _span = _parentSpan != null
        ? _parentSpan.startChild("db.sql.room",
            "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.dao.MoveMessageToSavedDao")
        : null;
    // Fails fast if this blocking call runs on a thread that holds a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateAdapterOfMoveMessageToSaved.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL, and uniqueId = NULL is never true, so the update then changes no
    // rows.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is discarded; zero matches is not treated as an error.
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
      // Released in the outer finally so the statement is returned even if beginTransaction
      // throws.
      __updateAdapterOfMoveMessageToSaved.release(_stmt);
    }
  }

  @Override
  public void addToSavedSent(final String id, final String savedSentHashTag) {
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _span = _parentSpan != null
        ? _parentSpan.startChild("db.sql.room",
            "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.dao.MoveMessageToSavedDao")
        : null;
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __insertAdapterOfMoveMessageToSaved_1.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (savedSentHashTag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, savedSentHashTag);
    }
    try {
      __db.beginTransaction();
      try {
        // The returned row id, or -1 when the insert was ignored, is discarded.
        _stmt.executeInsert();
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
      __insertAdapterOfMoveMessageToSaved_1.release(_stmt);
    }
  }

  @Override
  public String getIfSentMessage(final String id) {
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _span = _parentSpan != null
        ? _parentSpan.startChild("db.sql.room",
            "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.dao.MoveMessageToSavedDao")
        : null;
    // The WHERE test on MessageViews.sent drops rows with no matching view, so the LEFT JOIN acts
    // as an inner join. Example: id "a" linked to one view with sent 0 and one with sent 1 returns
    // "a"; with no sent view it returns null.
    final String _sql = "\n"
            + "    SELECT uniqueId FROM MessageMetadataViewCrossRefRoom \n"
            + "    LEFT JOIN MessageViews ON\n"
            + "        MessageMetadataViewCrossRefRoom.`view` = MessageViews.`view`\n"
            + "    WHERE uniqueId=? AND MessageViews.sent = 1 \n"
            + "    LIMIT 1\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      String _result;
      // An empty result yields null, so callers cannot tell "not sent" from "unknown id".
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      if (_span != null) {
        _span.finish();
      }
      // Released only after the cursor is closed, because the cursor still reads from this
      // statement until then.
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
