/*
 * Changes a message's flag columns, tag links and unread-view link in a Room SQLite database, with
 * each call traced as a Sentry child span when a parent span is active on the current thread. Six
 * reusable statements are built once in the constructor; each single-statement method acquires its
 * statement, binds arguments, runs it inside its own transaction and releases it. The update
 * method runs the interface's default body inside one outer transaction, so the statements it
 * issues through this object's methods commit or roll back together. No state beyond the database
 * and the cached statements is shared.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateMessageFlagsDao_Impl implements UpdateMessageFlagsDao {
  // The database every statement is compiled against and every transaction is opened on.
  private final RoomDatabase __db;

  // Each statement field compiles its createQuery text lazily and reuses the compiled form across
  // calls; a method must call release after acquire so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessages;

  private final SharedSQLiteStatement __preparedStmtOfAddTag;

  private final SharedSQLiteStatement __preparedStmtOfAddToTags;

  private final SharedSQLiteStatement __preparedStmtOfAddToUnreadViews;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFromTags;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFromViews;

  public UpdateMessageFlagsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfUpdateMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders are bound in order: showUrgent, then showIsNew, then uniqueId.
        final String _query = "UPDATE MessageMetadataList SET showUrgent = ?, showIsNew = ? WHERE uniqueId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // New tags are always stored with system set to 1 and curated set to 0; a row that breaks
        // a uniqueness or other constraint is skipped without an error.
        final String _query = "INSERT OR IGNORE INTO MessageTags (tag, system, curated) VALUES (?, 1, 0)";
        return _query;
      }
    };
    this.__preparedStmtOfAddToTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // VALUES has no column list, so the first bound value (uniqueId) goes to the table's first
        // column and tag to the second; reordering the table's columns changes what this stores.
        final String _query = "\n"
                + "    INSERT OR IGNORE INTO MessageMetadataTagCrossRefRoom\n"
                + "    VALUES (?, ?)\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfAddToUnreadViews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The scalar subquery yields the view of a MessageViews row with unread = 1; SQLite takes
        // the first row if several match and NULL if none do.
        final String _query = "\n"
                + "    INSERT OR IGNORE INTO MessageMetadataViewCrossRefRoom\n"
                + "    VALUES (?, (\n"
                + "        SELECT `view` FROM MessageViews\n"
                + "        WHERE MessageViews.unread = 1\n"
                + "    ))\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFromTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MessageMetadataTagCrossRefRoom WHERE uniqueId = ? AND tag = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFromViews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // If no view has unread = 1, the subquery gives NULL, and `view = NULL` matches nothing,
        // so no row is deleted.
        final String _query = "\n"
                + "        DELETE FROM MessageMetadataViewCrossRefRoom WHERE uniqueId = ? AND `view` = (\n"
                + "            SELECT `view` FROM MessageViews\n"
                + "            WHERE MessageViews.unread = 1\n"
                + "        )\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public void update(final boolean showUrgent, final boolean showIsNew, final String uniqueId) {
    // A span is only created under an existing parent span; with none, the method runs without
    // tracing.
    final ISpan _parent = Sentry.getSpan();
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao");
    } else {
      _span = null;
    }
    // Holding one transaction around the default body makes its inner calls nested transactions:
    // if one ends without success, the whole outer transaction rolls back.
    __db.beginTransaction();
    try {
      UpdateMessageFlagsDao.DefaultImpls.update(UpdateMessageFlagsDao_Impl.this, showUrgent, showIsNew, uniqueId);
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
  public void updateMessages(final boolean showUrgent, final boolean showIsNew, final String uniqueId) {
    final ISpan _parent = Sentry.getSpan();
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao");
    } else {
      _span = null;
    }
    // Room throws here if this thread is inside a coroutine-based transaction, where a blocking
    // call could deadlock.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessages.acquire();
    int _argIndex = 1;
    // SQLite has no boolean type, so flags are stored as integers; for example showUrgent true and
    // showIsNew false bind 1 and 0.
    _stmt.bindLong(_argIndex, showUrgent ? 1L : 0L);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, showIsNew ? 1L : 0L);
    _argIndex = 3;
    // A null id binds NULL, and `uniqueId = NULL` is never true in SQL, so the update then changes
    // no rows.
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    // The outer finally releases the statement even when the transaction or the statement throws.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        if (_span != null) {
          _span.setStatus(SpanStatus.OK);
        }
      } finally {
        // endTransaction commits only if setTransactionSuccessful ran; on an exception the span is
        // still finished but without the OK status.
        __db.endTransaction();
        if (_span != null) {
          _span.finish();
        }
      }
    } finally {
      __preparedStmtOfUpdateMessages.release(_stmt);
    }
  }

  @Override
  public void addTag(final String tag) {
    final ISpan _parent = Sentry.getSpan();
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao");
    } else {
      _span = null;
    }
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddTag.acquire();
    int _argIndex = 1;
    if (tag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tag);
    }
    try {
      __db.beginTransaction();
      try {
        // executeInsert returns the new row id, or -1 when the row is ignored; the result is
        // discarded, so a duplicate tag is silent.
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
      __preparedStmtOfAddTag.release(_stmt);
    }
  }

  @Override
  public void addToTags(final String uniqueId, final String tag) {
    final ISpan _parent = Sentry.getSpan();
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao");
    } else {
      _span = null;
    }
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddToTags.acquire();
    int _argIndex = 1;
    // uniqueId is bound first to match the table's first column; swapping the bind order would
    // store the tag in the id column.
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    _argIndex = 2;
    if (tag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tag);
    }
    try {
      __db.beginTransaction();
      try {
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
      __preparedStmtOfAddToTags.release(_stmt);
    }
  }

  @Override
  public void addToUnreadViews(final String uniqueId) {
    final ISpan _parent = Sentry.getSpan();
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao");
    } else {
      _span = null;
    }
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddToUnreadViews.acquire();
    int _argIndex = 1;
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    try {
      __db.beginTransaction();
      try {
        // When the subquery finds no unread view, NULL is inserted as the view unless a constraint
        // makes SQLite ignore the row.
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
      __preparedStmtOfAddToUnreadViews.release(_stmt);
    }
  }

  @Override
  public void deleteFromTags(final String uniqueId, final String tag) {
    final ISpan _parent = Sentry.getSpan();
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao");
    } else {
      _span = null;
    }
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFromTags.acquire();
    int _argIndex = 1;
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    _argIndex = 2;
    if (tag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tag);
    }
    try {
      __db.beginTransaction();
      try {
        // Deletes only the link for this exact id and tag pair; a pair that is not linked leaves
        // the table unchanged.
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
      __preparedStmtOfDeleteFromTags.release(_stmt);
    }
  }

  @Override
  public void deleteFromViews(final String uniqueId) {
    final ISpan _parent = Sentry.getSpan();
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao");
    } else {
      _span = null;
    }
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFromViews.acquire();
    int _argIndex = 1;
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    try {
      __db.beginTransaction();
      try {
        // Removes only the message's link to the unread view, leaving links to other views in
        // place.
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
      __preparedStmtOfDeleteFromViews.release(_stmt);
    }
  }

  // Returns an empty list because every bound value is a String or a boolean, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
