/*
 * Empties four message-related tables, each with a whole-table DELETE kept in its own prepared
 * statement. Each single-table method follows the same path: optional Sentry child span, Room's
 * suspending-transaction check, acquire, execute inside a transaction, end the transaction, finish
 * the span, release. flushMessagesMetadataCache instead opens one transaction and runs the
 * interface's default body against this instance. Any of these delete methods that body calls
 * therefore run nested inside that outer transaction and commit or roll back with it.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;

public final class DeleteMessagesDao_Impl implements DeleteMessagesDao {
  private final RoomDatabase __db;

  /**
   * Four statements, one per table, each guarded by its own acquire/release pair so the methods
   * never share a compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageMetadataList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteViews;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTags;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageTagsLoaded;

  public DeleteMessagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // No WHERE clause and no bound arguments, so every row of the table is removed on each call.
    this.__preparedStmtOfDeleteMessageMetadataList = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM MessageMetadataList";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteViews = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM MessageViews";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTags = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM MessageTags";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageTagsLoaded = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM MessageTagsLoaded";
        return _query;
      }
    };
  }

  @Override
  public void flushMessagesMetadataCache() {
    final ISpan _sentry_room_tracer = Sentry.getSpan();
    final ISpan _sentry_room_tracker_span = _sentry_room_tracer != null? _sentry_room_tracer.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao.DeleteMessagesDao"):null;

    // This path skips assertNotSuspendingTransaction and opens the transaction itself before
    // delegating.
    __db.beginTransaction();
    try {
      // The interface default body receives this instance, so the calls it makes dispatch to the
      // generated methods below. If it throws, setTransactionSuccessful is skipped and
      // endTransaction rolls back everything done inside.
      DeleteMessagesDao.DefaultImpls.flushMessagesMetadataCache(DeleteMessagesDao_Impl.this);
      __db.setTransactionSuccessful();
      if (_sentry_room_tracker_span != null) {
        _sentry_room_tracker_span.setStatus(SpanStatus.OK);;
      }
    } finally {
      // Ending in finally guarantees the transaction is closed on both success and exception, and
      // the span is finished after it either way.
      __db.endTransaction();
      if (_sentry_room_tracker_span != null) {
        _sentry_room_tracker_span.finish();;
      }
    }
  }

  @Override
  public void deleteMessageMetadataList() {
    final ISpan _sentry_room_tracer = Sentry.getSpan();
    final ISpan _sentry_room_tracker_span = _sentry_room_tracer != null? _sentry_room_tracer.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao.DeleteMessagesDao"):null;

    // Room's guard against running this blocking call on a thread that is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageMetadataList.acquire();
    try {
      __db.beginTransaction();
      try {
        // The affected-row count returned here is discarded, so an already empty table is not an
        // error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        if (_sentry_room_tracker_span != null) {
          _sentry_room_tracker_span.setStatus(SpanStatus.OK);;
        }
      } finally {
        __db.endTransaction();
        if (_sentry_room_tracker_span != null) {
          _sentry_room_tracker_span.finish();;
        }
      }
    } finally {
      // Releasing in the outer finally returns the shared statement even if beginTransaction or
      // execute fails.
      __preparedStmtOfDeleteMessageMetadataList.release(_stmt);
    }
  }

  @Override
  public void deleteViews() {
    final ISpan _sentry_room_tracer = Sentry.getSpan();
    final ISpan _sentry_room_tracker_span = _sentry_room_tracer != null? _sentry_room_tracer.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao.DeleteMessagesDao"):null;

    // Same sequence as above, applied to MessageViews.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteViews.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        if (_sentry_room_tracker_span != null) {
          _sentry_room_tracker_span.setStatus(SpanStatus.OK);;
        }
      } finally {
        __db.endTransaction();
        if (_sentry_room_tracker_span != null) {
          _sentry_room_tracker_span.finish();;
        }
      }
    } finally {
      __preparedStmtOfDeleteViews.release(_stmt);
    }
  }

  @Override
  public void deleteTags() {
    final ISpan _sentry_room_tracer = Sentry.getSpan();
    final ISpan _sentry_room_tracker_span = _sentry_room_tracer != null? _sentry_room_tracer.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao.DeleteMessagesDao"):null;

    // Same sequence, applied to MessageTags.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTags.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        if (_sentry_room_tracker_span != null) {
          _sentry_room_tracker_span.setStatus(SpanStatus.OK);;
        }
      } finally {
        __db.endTransaction();
        if (_sentry_room_tracker_span != null) {
          _sentry_room_tracker_span.finish();;
        }
      }
    } finally {
      __preparedStmtOfDeleteTags.release(_stmt);
    }
  }

  @Override
  public void deleteMessageTagsLoaded() {
    final ISpan _sentry_room_tracer = Sentry.getSpan();
    final ISpan _sentry_room_tracker_span = _sentry_room_tracer != null? _sentry_room_tracer.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao.DeleteMessagesDao"):null;

    // Same sequence, applied to MessageTagsLoaded. When called from the flush path, the begin/end
    // pair below nests inside the flush transaction instead of committing on its own.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageTagsLoaded.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        if (_sentry_room_tracker_span != null) {
          _sentry_room_tracker_span.setStatus(SpanStatus.OK);;
        }
      } finally {
        __db.endTransaction();
        if (_sentry_room_tracker_span != null) {
          _sentry_room_tracker_span.finish();;
        }
      }
    } finally {
      __preparedStmtOfDeleteMessageTagsLoaded.release(_stmt);
    }
  }

  /**
   * Returns an empty list because none of these statements binds a type that needs a Room type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
