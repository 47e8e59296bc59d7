/*
 * Writes message metadata rows and their source-contact rows into the Room database. Two insertion
 * adapters map entity fields to positional parameters in the order of their column lists: contacts
 * use INSERT OR REPLACE, so a conflicting contact row is overwritten, while metadata uses INSERT
 * OR IGNORE, so a conflicting row stays as stored. insertAllContacts and insertAllMessageMetadata
 * each insert a whole list inside one transaction. putMessageMetadataList runs the interface's
 * default body inside an outer transaction, so any DAO calls it makes commit or roll back
 * together. Each method records a Sentry child span when a parent span is active.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataRoom;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageSourceContactRoom;
import com.garmelix.katemobile.MessageObjects.MessageSourceKate;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PutMessagesDao_Impl implements PutMessagesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageSourceContactRoom> __insertionAdapterOfMessageSourceContactRoom;

  private final EntityInsertionAdapter<MessageMetadataRoom> __insertionAdapterOfMessageMetadataRoom;

  public PutMessagesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageSourceContactRoom = new EntityInsertionAdapter<MessageSourceContactRoom>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Six placeholders, bound in bind() in the same order as the column list.
        return "INSERT OR REPLACE INTO `MessageSourceContacs` (`id`,`first_name`,`last_name`,`kate_number`,`link_account_type`,`photo_url`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessageSourceContactRoom value) {
        // Nullable text fields bind SQL NULL when absent; link_account_type is a primitive and is
        // always bound as a number.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getFirst_name() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getFirst_name());
        }
        if (value.getLast_name() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLast_name());
        }
        if (value.getKate_number() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getKate_number());
        }
        statement.bindLong(5, value.getLink_account_type());
        if (value.getPhoto_url() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPhoto_url());
        }
      }
    };
    this.__insertionAdapterOfMessageMetadataRoom = new EntityInsertionAdapter<MessageMetadataRoom>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Twenty-two placeholders, matched one to one by bind() below. A conflicting row is
        // skipped, so values already stored on it, such as saved or deleted set by other
        // operations, are not overwritten by a later insert.
        return "INSERT OR IGNORE INTO `MessageMetadataList` (`uniqueId`,`source`,`filename`,`timestamp`,`length`,`note`,`isNew`,`showIsNew`,`urgent`,`showUrgent`,`photoUrl`,`recentlyRead`,`expirationTimestamp`,`messageSourceContactId`,`confidential`,`recalled`,`replyAll`,`saved`,`deleted`,`first_name`,`last_name`,`link_account_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessageMetadataRoom value) {
        if (value.getUniqueId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUniqueId());
        }
        if (value.getSource() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSource());
        }
        if (value.getFilename() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getFilename());
        }
        statement.bindLong(4, value.getTimestamp());
        statement.bindLong(5, value.getLength());
        if (value.getNote() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getNote());
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0.
        final int _tmp = value.isNew() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = value.getShowIsNew() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2 = value.getUrgent() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        final int _tmp_3 = value.getShowUrgent() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        if (value.getPhotoUrl() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getPhotoUrl());
        }
        final int _tmp_4 = value.getRecentlyRead() ? 1 : 0;
        statement.bindLong(12, _tmp_4);
        statement.bindLong(13, value.getExpirationTimestamp());
        if (value.getMessageSourceContactId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getMessageSourceContactId());
        }
        final int _tmp_5 = value.getConfidential() ? 1 : 0;
        statement.bindLong(15, _tmp_5);
        final int _tmp_6 = value.getRecalled() ? 1 : 0;
        statement.bindLong(16, _tmp_6);
        final int _tmp_7 = value.getReplyAll() ? 1 : 0;
        statement.bindLong(17, _tmp_7);
        final int _tmp_8 = value.getSaved() ? 1 : 0;
        statement.bindLong(18, _tmp_8);
        final int _tmp_9 = value.getDeleted() ? 1 : 0;
        statement.bindLong(19, _tmp_9);
        // The Kate account's fields are flattened into columns 20 to 22. When it is null, all
        // three are NULL, including link_account_type, which is stored as NULL rather than 0.
        final MessageSourceKate source_kate_account = value.getSource_kate_account();
        if (source_kate_account != null) {
          if (source_kate_account.first_name == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, source_kate_account.first_name);
          }
          if (source_kate_account.last_name == null) {
            statement.bindNull(21);
          } else {
            statement.bindString(21, source_kate_account.last_name);
          }
          statement.bindLong(22, source_kate_account.link_account_type);
        } else {
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
        }
      }
    };
  }

  @Override
  public void insertAllContacts(final List<MessageSourceContactRoom> data) {
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _span = _parentSpan != null
        ? _parentSpan.startChild("db.sql.room",
            "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutMessagesDao")
        : null;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the insert once per list element inside the open transaction, so an empty list
      // commits nothing. A failure partway leaves setTransactionSuccessful unreached, and
      // endTransaction rolls back the rows already inserted.
      __insertionAdapterOfMessageSourceContactRoom.insert(data);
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
  public void insertAllMessageMetadata(final List<MessageMetadataRoom> data) {
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _span = _parentSpan != null
        ? _parentSpan.startChild("db.sql.room",
            "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutMessagesDao")
        : null;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows skipped by OR IGNORE do not throw, so duplicates do not abort the batch.
      __insertionAdapterOfMessageMetadataRoom.insert(data);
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
  public void putMessageMetadataList(final List<MessageMetadataRoom> messageMetadataList,
      final List<MessageSourceContactRoom> messageSourceContactRoomList) {
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _span = _parentSpan != null
        ? _parentSpan.startChild("db.sql.room",
            "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutMessagesDao")
        : null;
    // The outer transaction lets any inserts the default body makes through this DAO nest inside
    // it as one atomic unit.
    __db.beginTransaction();
    try {
      // Passes this DAO as the receiver so the default body's calls reach these adapter-backed
      // methods.
      PutMessagesDao.DefaultImpls.putMessageMetadataList(PutMessagesDao_Impl.this, messageMetadataList, messageSourceContactRoomList);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty list: none of these statements need type converters.
    return Collections.emptyList();
  }
}
