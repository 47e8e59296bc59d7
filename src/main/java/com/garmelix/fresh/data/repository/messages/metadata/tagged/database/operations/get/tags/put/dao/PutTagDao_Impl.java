/*
 * Stores tags and their links to messages through blocking calls on the caller's thread. Tag
 * definitions go into MessageTags and replace any conflicting row; message-to-tag links go into
 * MessageMetadataTagCrossRefRoom and skip conflicts. Each public method opens its own transaction
 * and times itself as a Sentry child span, which is marked OK only when the work succeeds. put
 * runs the interface's default put body inside one outer transaction, so any transactions opened
 * by calls inside it nest there and commit or roll back together.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataTagCrossRefRoom;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagRoom;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;

public final class PutTagDao_Impl implements PutTagDao {
    private final RoomDatabase __db;
    /**
     * Writes message-to-tag links, binding uniqueId to placeholder 1 and tag to placeholder 2.
     */
    private final EntityInsertionAdapter<MessageMetadataTagCrossRefRoom> __insertionAdapterOfMessageMetadataTagCrossRefRoom;
    /**
     * Writes tag definitions, binding tag, system and curated to placeholders 1 to 3 in that
     * order.
     */
    private final EntityInsertionAdapter<MessageTagRoom> __insertionAdapterOfMessageTagRoom;

    public PutTagDao_Impl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfMessageTagRoom = new EntityInsertionAdapter<MessageTagRoom>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            protected void bind(final SupportSQLiteStatement supportSQLiteStatement, final MessageTagRoom messageTagRoom) {
                if (messageTagRoom.getTag() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, messageTagRoom.getTag());
                }
                // Booleans are stored as 1 or 0; for example, system true with curated false binds
                // 1 and 0.
                supportSQLiteStatement.bindLong(2, messageTagRoom.getSystem() ? 1L : 0L);
                supportSQLiteStatement.bindLong(3, messageTagRoom.getCurated() ? 1L : 0L);
            }

            @Override // androidx.room.SharedSQLiteStatement
            protected String createQuery() {
                // OR REPLACE deletes a row that conflicts on a unique key and inserts the new one,
                // so the latest system and curated flags win.
                return "INSERT OR REPLACE INTO `MessageTags` (`tag`,`system`,`curated`) VALUES (?,?,?)";
            }
        };
        this.__insertionAdapterOfMessageMetadataTagCrossRefRoom = new EntityInsertionAdapter<MessageMetadataTagCrossRefRoom>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            protected void bind(final SupportSQLiteStatement supportSQLiteStatement, final MessageMetadataTagCrossRefRoom messageMetadataTagCrossRefRoom) {
                if (messageMetadataTagCrossRefRoom.getUniqueId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, messageMetadataTagCrossRefRoom.getUniqueId());
                }
                if (messageMetadataTagCrossRefRoom.getTag() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, messageMetadataTagCrossRefRoom.getTag());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            protected String createQuery() {
                // OR IGNORE keeps an existing link; a conflicting element is skipped without
                // aborting the rest of the list.
                return "INSERT OR IGNORE INTO `MessageMetadataTagCrossRefRoom` (`uniqueId`,`tag`) VALUES (?,?)";
            }
        };
    }

    @Override // com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao
    public void insertAllTags(final MessageTagRoom messageTagRoom) {
        ISpan span = Sentry.getSpan();
        final ISpan startChild = span != null ? span.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao") : null;
        // This throws if called from a context inherited from a suspending transaction, since this
        // blocking call must not run there.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Inserts one tag. Combined with OR REPLACE, calling it again with the same tag
            // overwrites that tag's flags.
            this.__insertionAdapterOfMessageTagRoom.insert(messageTagRoom);
            this.__db.setTransactionSuccessful();
            if (startChild != null) {
                startChild.setStatus(SpanStatus.OK);
            }
        } finally {
            this.__db.endTransaction();
            if (startChild != null) {
                startChild.finish();
            }
        }
    }

    @Override // com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao
    public void insertAllMessageTagCross(final List<MessageMetadataTagCrossRefRoom> list) {
        ISpan span = Sentry.getSpan();
        final ISpan startChild = span != null ? span.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao") : null;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The statement runs once for each element, all inside this single transaction. An
            // empty list writes nothing and commits an empty transaction.
            this.__insertionAdapterOfMessageMetadataTagCrossRefRoom.insert(list);
            this.__db.setTransactionSuccessful();
            if (startChild != null) {
                startChild.setStatus(SpanStatus.OK);
            }
        } finally {
            this.__db.endTransaction();
            if (startChild != null) {
                startChild.finish();
            }
        }
    }

    @Override // com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao
    public void put(final MessageTagRoom messageTagRoom, final List<MessageMetadataTagCrossRefRoom> list) {
        ISpan span = Sentry.getSpan();
        final ISpan startChild = span != null ? span.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao") : null;
        // This outer transaction is opened before the default body runs, so a failure partway
        // through discards the tags and links already written in it.
        this.__db.beginTransaction();
        try {
            // The interface's default body runs with this instance, so any calls it makes to the
            // methods above go through this class.
            PutTagDao.DefaultImpls.put(this, messageTagRoom, list);
            this.__db.setTransactionSuccessful();
            if (startChild != null) {
                startChild.setStatus(SpanStatus.OK);
            }
        } finally {
            // Ending the outermost transaction is what actually commits or rolls back the nested
            // work.
            this.__db.endTransaction();
            if (startChild != null) {
                startChild.finish();
            }
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        // Only strings, NULL and longs are bound here, so the DAO needs no type converters.
        return Collections.emptyList();
    }
}
