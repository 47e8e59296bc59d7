/*
 * Writes batches of message metadata and its related rows (source contacts, tags, views,
 * recipients and the three link tables) into a Room database. The constructor builds one
 * EntityInsertionAdapter per table. Each adapter holds the INSERT statement and a bind routine
 * that maps one entity's fields to positional parameters. Each insertAll method runs one adapter's
 * batch insert inside its own transaction. putTaggedMessageMetadataList opens an outer transaction
 * and hands this instance to the interface's default implementation, so anything it writes through
 * this DAO commits or rolls back with that outer transaction. Every write method records a Sentry
 * child span, but only when Sentry reports a current span.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataRoom;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageSourceContactRoom;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataRecipientCrossRefRoom;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataRecipientRoom;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataTagCrossRefRoom;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataViewCrossRefRoom;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagRoom;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageViewRoom;
import com.garmelix.katemobile.MessageObjects.Categories;
import com.garmelix.katemobile.MessageObjects.MessageSourceKate;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;

public final class PutTaggedMessagesDao_Impl implements PutTaggedMessagesDao {
  /**
   * The single database shared by every adapter and every method here; all transactions below are
   * opened and ended on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageSourceContactRoom> __insertionAdapterOfMessageSourceContactRoom;

  private final EntityInsertionAdapter<MessageMetadataRoom> __insertionAdapterOfMessageMetadataRoom;

  private final EntityInsertionAdapter<MessageTagRoom> __insertionAdapterOfMessageTagRoom;

  private final EntityInsertionAdapter<MessageMetadataTagCrossRefRoom> __insertionAdapterOfMessageMetadataTagCrossRefRoom;

  private final EntityInsertionAdapter<MessageViewRoom> __insertionAdapterOfMessageViewRoom;

  private final EntityInsertionAdapter<MessageMetadataViewCrossRefRoom> __insertionAdapterOfMessageMetadataViewCrossRefRoom;

  private final EntityInsertionAdapter<MessageMetadataRecipientRoom> __insertionAdapterOfMessageMetadataRecipientRoom;

  private final EntityInsertionAdapter<MessageMetadataRecipientCrossRefRoom> __insertionAdapterOfMessageMetadataRecipientCrossRefRoom;

  public PutTaggedMessagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageSourceContactRoom = new EntityInsertionAdapter<MessageSourceContactRoom>(__db) {
      @Override
      protected String createQuery() {
        // On a conflict with a stored row's unique or primary key, SQLite's OR REPLACE deletes the
        // old row and writes this one, so the latest contact data wins.
        return "INSERT OR REPLACE INTO `MessageSourceContacs` (`id`,`first_name`,`last_name`,`kate_number`,`link_account_type`,`photo_url`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MessageSourceContactRoom value) {
        // Nullable strings are bound with bindNull when absent so the column gets SQL NULL; every
        // nullable field below follows the same pattern.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFirst_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirst_name());
        }
        if (value.getLast_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLast_name());
        }
        if (value.getKate_number() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKate_number());
        }
        // A primitive value with no null branch, so it is always written as a number.
        stmt.bindLong(5, value.getLink_account_type());
        if (value.getPhoto_url() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoto_url());
        }
      }
    };
    this.__insertionAdapterOfMessageMetadataRoom = new EntityInsertionAdapter<MessageMetadataRoom>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE skips a message whose key already exists, so re-putting a message leaves its
        // stored flags (isNew, saved, deleted and the rest) unchanged. The 22 placeholders match
        // the 22 columns in order, and the bind indices below must follow that order.
        return "INSERT OR IGNORE INTO `MessageMetadataList` (`uniqueId`,`source`,`filename`,`timestamp`,`length`,`note`,`isNew`,`showIsNew`,`urgent`,`showUrgent`,`photoUrl`,`recentlyRead`,`expirationTimestamp`,`messageSourceContactId`,`confidential`,`recalled`,`replyAll`,`saved`,`deleted`,`first_name`,`last_name`,`link_account_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MessageMetadataRoom value) {
        if (value.getUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUniqueId());
        }
        if (value.getSource() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSource());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilename());
        }
        stmt.bindLong(4, value.getTimestamp());
        stmt.bindLong(5, value.getLength());
        if (value.getNote() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNote());
        }
        // Booleans are stored as integers, 1 for true and 0 for false; for example, urgent true
        // binds 1 to parameter 9.
        final int _tmp;
        _tmp = value.isNew() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getShowIsNew() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getUrgent() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getShowUrgent() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhotoUrl());
        }
        final int _tmp_4;
        _tmp_4 = value.getRecentlyRead() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        stmt.bindLong(13, value.getExpirationTimestamp());
        if (value.getMessageSourceContactId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMessageSourceContactId());
        }
        final int _tmp_5;
        _tmp_5 = value.getConfidential() ? 1 : 0;
        stmt.bindLong(15, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getRecalled() ? 1 : 0;
        stmt.bindLong(16, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getReplyAll() ? 1 : 0;
        stmt.bindLong(17, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getSaved() ? 1 : 0;
        stmt.bindLong(18, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(19, _tmp_9);
        // The embedded source account is flattened into columns 20 to 22. When it is null, all
        // three are bound NULL, so the row has no account name or link type.
        final MessageSourceKate _tmpSource_kate_account = value.getSource_kate_account();
        if (_tmpSource_kate_account != null) {
          if (_tmpSource_kate_account.first_name == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpSource_kate_account.first_name);
          }
          if (_tmpSource_kate_account.last_name == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpSource_kate_account.last_name);
          }
          stmt.bindLong(22, _tmpSource_kate_account.link_account_type);
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
      }
    };
    this.__insertionAdapterOfMessageTagRoom = new EntityInsertionAdapter<MessageTagRoom>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means an incoming tag overwrites the system and curated flags of a stored tag
        // with the same key.
        return "INSERT OR REPLACE INTO `MessageTags` (`tag`,`system`,`curated`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MessageTagRoom value) {
        if (value.getTag() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTag());
        }
        final int _tmp;
        _tmp = value.getSystem() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getCurated() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
      }
    };
    this.__insertionAdapterOfMessageMetadataTagCrossRefRoom = new EntityInsertionAdapter<MessageMetadataTagCrossRefRoom>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE skips a message/tag pair that conflicts with an existing row, so repeating a
        // put does not fail on pairs that are already linked.
        return "INSERT OR IGNORE INTO `MessageMetadataTagCrossRefRoom` (`uniqueId`,`tag`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MessageMetadataTagCrossRefRoom value) {
        if (value.getUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUniqueId());
        }
        if (value.getTag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTag());
        }
      }
    };
    this.__insertionAdapterOfMessageViewRoom = new EntityInsertionAdapter<MessageViewRoom>(__db) {
      @Override
      protected String createQuery() {
        // Views are replaced on conflict, so a view's category flags always reflect the last batch
        // written.
        return "INSERT OR REPLACE INTO `MessageViews` (`view`,`sender`,`contact`,`unread`,`sent`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MessageViewRoom value) {
        if (value.getView() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getView());
        }
        // The category object is flattened into four boolean columns, 2 to 5. A null category
        // leaves all four NULL rather than 0.
        final Categories _tmpCategory = value.getCategory();
        if (_tmpCategory != null) {
          final int _tmp;
          _tmp = _tmpCategory.sender ? 1 : 0;
          stmt.bindLong(2, _tmp);
          final int _tmp_1;
          _tmp_1 = _tmpCategory.contact ? 1 : 0;
          stmt.bindLong(3, _tmp_1);
          final int _tmp_2;
          _tmp_2 = _tmpCategory.unread ? 1 : 0;
          stmt.bindLong(4, _tmp_2);
          final int _tmp_3;
          _tmp_3 = _tmpCategory.sent ? 1 : 0;
          stmt.bindLong(5, _tmp_3);
        } else {
          stmt.bindNull(2);
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
        }
      }
    };
    this.__insertionAdapterOfMessageMetadataViewCrossRefRoom = new EntityInsertionAdapter<MessageMetadataViewCrossRefRoom>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE skips a message/view pair that conflicts with an existing row.
        return "INSERT OR IGNORE INTO `MessageMetadataViewCrossRefRoom` (`uniqueId`,`view`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MessageMetadataViewCrossRefRoom value) {
        if (value.getUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUniqueId());
        }
        if (value.getView() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getView());
        }
      }
    };
    this.__insertionAdapterOfMessageMetadataRecipientRoom = new EntityInsertionAdapter<MessageMetadataRecipientRoom>(__db) {
      @Override
      protected String createQuery() {
        // Recipients are replaced on conflict, so name, photo and read-receipt values come from
        // the most recent batch.
        return "INSERT OR REPLACE INTO `MessageMetadataRecipientRoom` (`recipientId`,`kateNumber`,`firstName`,`lastName`,`photoUrl`,`readReceipt`,`group`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MessageMetadataRecipientRoom value) {
        if (value.getRecipientId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecipientId());
        }
        if (value.getKateNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKateNumber());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhotoUrl());
        }
        // readReceipt is bound as a plain number, and group is bound as a 0/1 flag in the last
        // column.
        stmt.bindLong(6, value.getReadReceipt());
        final int _tmp;
        _tmp = value.getGroup() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__insertionAdapterOfMessageMetadataRecipientCrossRefRoom = new EntityInsertionAdapter<MessageMetadataRecipientCrossRefRoom>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE skips a message/recipient pair that conflicts with an existing row.
        return "INSERT OR IGNORE INTO `MessageMetadataRecipientCrossRefRoom` (`uniqueId`,`recipientId`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MessageMetadataRecipientCrossRefRoom value) {
        if (value.getUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUniqueId());
        }
        if (value.getRecipientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRecipientId());
        }
      }
    };
  }

  /**
   * Writes the whole list in one transaction: either every contact lands or, if any insert throws,
   * none do. An empty list opens and commits a transaction that writes nothing.
   */
  @Override
  public void insertAllContacts(List<MessageSourceContactRoom> data) {
    final ISpan _sentrySpan = Sentry.getSpan();
    ISpan _sentryChild = null;
    if(_sentrySpan != null){
      // The span is labelled db.sql.room with the DAO name and nests under whatever span is
      // current on this thread.
      _sentryChild = _sentrySpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao");
    }
    // Room check that throws if a suspending Room transaction is active, before this blocking
    // transaction starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageSourceContactRoom.insert(data);
      // Reached only when the batch insert did not throw; marking success lets endTransaction
      // commit instead of rolling back.
      __db.setTransactionSuccessful();
      if(_sentryChild != null){
        // OK is set only on success; on an exception the span is still finished below, but without
        // this status.
        _sentryChild.setStatus(SpanStatus.OK);
      }
    } finally {
      // In finally, so the transaction is always closed and the span finished, even when the
      // insert throws.
      __db.endTransaction();
      if(_sentryChild != null){
        _sentryChild.finish();
      }
    }
  }

  /**
   * Same transaction and span pattern as insertAllContacts. Messages whose key already exists are
   * skipped by the OR IGNORE statement rather than updated.
   */
  @Override
  public void insertAllMessageMetadata(List<MessageMetadataRoom> data) {
    final ISpan _sentrySpan = Sentry.getSpan();
    ISpan _sentryChild = null;
    if(_sentrySpan != null){
      _sentryChild = _sentrySpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageMetadataRoom.insert(data);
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
  }

  /**
   * Same pattern; tags that conflict with stored ones are replaced.
   */
  @Override
  public void insertAllTags(List<MessageTagRoom> data) {
    final ISpan _sentrySpan = Sentry.getSpan();
    ISpan _sentryChild = null;
    if(_sentrySpan != null){
      _sentryChild = _sentrySpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageTagRoom.insert(data);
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
  }

  /**
   * Same pattern; message/tag link rows that conflict are skipped.
   */
  @Override
  public void insertAllMessageTagCross(List<MessageMetadataTagCrossRefRoom> data) {
    final ISpan _sentrySpan = Sentry.getSpan();
    ISpan _sentryChild = null;
    if(_sentrySpan != null){
      _sentryChild = _sentrySpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageMetadataTagCrossRefRoom.insert(data);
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
  }

  /**
   * Same pattern; views that conflict are replaced along with their category flags.
   */
  @Override
  public void insertAllViews(List<MessageViewRoom> data) {
    final ISpan _sentrySpan = Sentry.getSpan();
    ISpan _sentryChild = null;
    if(_sentrySpan != null){
      _sentryChild = _sentrySpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageViewRoom.insert(data);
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
  }

  /**
   * Same pattern; message/view link rows that conflict are skipped.
   */
  @Override
  public void insertAllMessageViewCross(List<MessageMetadataViewCrossRefRoom> data) {
    final ISpan _sentrySpan = Sentry.getSpan();
    ISpan _sentryChild = null;
    if(_sentrySpan != null){
      _sentryChild = _sentrySpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageMetadataViewCrossRefRoom.insert(data);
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
  }

  /**
   * Same pattern; recipients that conflict are replaced.
   */
  @Override
  public void insertAllRecipients(List<MessageMetadataRecipientRoom> data) {
    final ISpan _sentrySpan = Sentry.getSpan();
    ISpan _sentryChild = null;
    if(_sentrySpan != null){
      _sentryChild = _sentrySpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageMetadataRecipientRoom.insert(data);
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
  }

  /**
   * Same pattern; message/recipient link rows that conflict are skipped.
   */
  @Override
  public void insertAllRecipientsCross(List<MessageMetadataRecipientCrossRefRoom> data) {
    final ISpan _sentrySpan = Sentry.getSpan();
    ISpan _sentryChild = null;
    if(_sentrySpan != null){
      _sentryChild = _sentrySpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageMetadataRecipientCrossRefRoom.insert(data);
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
  }

  /**
   * Puts a full batch of messages with all related rows as one unit of work: the outer transaction
   * opened here makes the whole set commit together or not at all.
   */
  @Override
  public void putTaggedMessageMetadataList(List<MessageMetadataRoom> messageMetadataList,
      List<MessageSourceContactRoom> messageSourceContactRoomList,
      List<MessageTagRoom> messageTagRoomList,
      List<MessageMetadataTagCrossRefRoom> messageTagCrossRefRoom,
      List<MessageViewRoom> messageViewRoomList,
      List<MessageMetadataViewCrossRefRoom> messageViewCrossRefRoom,
      List<MessageMetadataRecipientRoom> messageMetadataRecipientRoom,
      List<MessageMetadataRecipientCrossRefRoom> messageMetadataRecipientCrossRefRoom) {
    final ISpan _sentrySpan = Sentry.getSpan();
    ISpan _sentryChild = null;
    if(_sentrySpan != null){
      _sentryChild = _sentrySpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao");
    }
    __db.beginTransaction();
    try {
      // Passes this instance to the default implementation, so any insertAll calls it makes go
      // through this DAO and open transactions nested inside the one above. A throw anywhere skips
      // setTransactionSuccessful, and the whole batch rolls back.
      PutTaggedMessagesDao.DefaultImpls.putTaggedMessageMetadataList(PutTaggedMessagesDao_Impl.this, messageMetadataList, messageSourceContactRoomList, messageTagRoomList, messageTagCrossRefRoom, messageViewRoomList, messageViewCrossRefRoom, messageMetadataRecipientRoom, messageMetadataRecipientCrossRefRoom);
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
  }

  /**
   * Returns an empty list, since this DAO needs no type converters: the booleans and embedded
   * objects above are bound by hand.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
