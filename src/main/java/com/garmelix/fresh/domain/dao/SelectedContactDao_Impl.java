/*
 * Adds, removes and reads selected-contact rows through Room, and wraps each database call in a
 * Sentry child span when a parent span is active. The constructor builds two statement adapters on
 * the shared database handle. One inserts or replaces a row from contactId, userId and
 * timeClicked, and the other deletes by contactId. Writes run inside a transaction. Reads run one
 * query bound to a user id and map cursor rows to entities. The four DAO methods first call
 * assertNotSuspendingTransaction, so they must not run inside a suspending transaction.
 */
package com.garmelix.fresh.domain.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmelix.fresh.domain.entities.SelectedContactEntity;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over the SelectedContactEntity table: the contacts a user picked as recipients, with the
 * time each was picked.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SelectedContactDao_Impl implements SelectedContactDao {
  // Shared handle that backs both adapters and runs every transaction and query below.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SelectedContactEntity> __insertionAdapterOfSelectedContactEntity;

  private final EntityDeletionOrUpdateAdapter<SelectedContactEntity> __deletionAdapterOfSelectedContactEntity;

  public SelectedContactDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSelectedContactEntity = new EntityInsertionAdapter<SelectedContactEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE means a row that clashes on the table's key overwrites the stored one
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `SelectedContactEntity` (`contactId`,`userId`,`timeClicked`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SelectedContactEntity entity) {
        // Bind slots are 1-based and follow the column order in the VALUES list; a null contactId
        // or userId binds SQL NULL instead of throwing.
        if (entity.getContactId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getContactId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        // timeClicked is a primitive long, so it needs no null branch.
        statement.bindLong(3, entity.getTimeClicked());
      }
    };
    this.__deletionAdapterOfSelectedContactEntity = new EntityDeletionOrUpdateAdapter<SelectedContactEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletion matches on contactId alone, so the passed entity's userId and timeClicked play
        // no part; a null contactId binds NULL, and `= NULL` matches no row.
        return "DELETE FROM `SelectedContactEntity` WHERE `contactId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SelectedContactEntity entity) {
        if (entity.getContactId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getContactId());
        }
      }
    };
  }

  @Override
  public void addContact(final SelectedContactEntity value) {
    final ISpan _parentSpan = Sentry.getSpan();
    // A child span is opened only when Sentry already has an active span; otherwise the tracer
    // stays null and every later use is guarded.
    final ISpan _sentry_tracer = _parentSpan != null ? _parentSpan.startChild("db.sql.room", "com.garmelix.fresh.domain.dao.SelectedContactDao") : null;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSelectedContactEntity.insert(value);
      // Marking success before endTransaction lets the insert commit. If insert throws, this is
      // skipped, endTransaction rolls back, and the span is finished in finally without an OK
      // status.
      __db.setTransactionSuccessful();
      if (_sentry_tracer != null) {
        _sentry_tracer.setStatus(SpanStatus.OK);
      }
    } finally {
      __db.endTransaction();
      if (_sentry_tracer != null) {
        _sentry_tracer.finish();
      }
    }
  }

  @Override
  public void delete(final SelectedContactEntity value) {
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _sentry_tracer = _parentSpan != null ? _parentSpan.startChild("db.sql.room", "com.garmelix.fresh.domain.dao.SelectedContactDao") : null;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle removes the matching rows. Matching nothing is not an error, and the transaction
      // still commits.
      __deletionAdapterOfSelectedContactEntity.handle(value);
      __db.setTransactionSuccessful();
      if (_sentry_tracer != null) {
        _sentry_tracer.setStatus(SpanStatus.OK);
      }
    } finally {
      __db.endTransaction();
      if (_sentry_tracer != null) {
        _sentry_tracer.finish();
      }
    }
  }

  @Override
  public List<SelectedContactEntity> getContacts(final String id) {
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _sentry_tracer = _parentSpan != null ? _parentSpan.startChild("db.sql.room", "com.garmelix.fresh.domain.dao.SelectedContactDao") : null;
    // A null id binds NULL, and `userId = NULL` never matches, so a null id yields an empty list.
    final String _sql = "SELECT * FROM SelectedContactEntity where userId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The statement is run directly with no cancellation signal, so the query cannot be cancelled
    // partway.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTimeClicked = CursorUtil.getColumnIndexOrThrow(_cursor, "timeClicked");
      // The list is presized to the row count. With no matching rows the loop never runs, and an
      // empty list is returned rather than null.
      final List<SelectedContactEntity> _result = new ArrayList<SelectedContactEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SelectedContactEntity _item;
        final String _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final long _tmpTimeClicked;
        _tmpTimeClicked = _cursor.getLong(_cursorIndexOfTimeClicked);
        _item = new SelectedContactEntity(_tmpContactId,_tmpUserId,_tmpTimeClicked);
        _result.add(_item);
      }
      if (_sentry_tracer != null) {
        _sentry_tracer.setStatus(SpanStatus.OK);
      }
      return _result;
    } finally {
      // The cursor is closed and the span finished before the statement is released, so these run
      // even when mapping a row throws.
      _cursor.close();
      if (_sentry_tracer != null) {
        _sentry_tracer.finish();
      }
      _statement.release();
    }
  }

  @Override
  public SelectedContactEntity getContact(final String id) {
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _sentry_tracer = _parentSpan != null ? _parentSpan.startChild("db.sql.room", "com.garmelix.fresh.domain.dao.SelectedContactDao") : null;
    // This runs the same query as getContacts and filters on userId, not contactId. When a user
    // has several rows, only the first row the cursor yields is returned, in no guaranteed order.
    final String _sql = "SELECT * FROM SelectedContactEntity where userId =?";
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
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTimeClicked = CursorUtil.getColumnIndexOrThrow(_cursor, "timeClicked");
      final SelectedContactEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final long _tmpTimeClicked;
        _tmpTimeClicked = _cursor.getLong(_cursorIndexOfTimeClicked);
        _result = new SelectedContactEntity(_tmpContactId,_tmpUserId,_tmpTimeClicked);
      } else {
        // No matching row returns null, so callers must handle an absent contact.
        _result = null;
      }
      if (_sentry_tracer != null) {
        _sentry_tracer.setStatus(SpanStatus.OK);
      }
      return _result;
    } finally {
      _cursor.close();
      if (_sentry_tracer != null) {
        _sentry_tracer.finish();
      }
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list, because every column maps to a String or a long and needs no custom type
    // converter.
    return Collections.emptyList();
  }
}
