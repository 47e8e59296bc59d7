/*
 * Suspending form of the tag store. It writes lists of tag definitions into MessageTags, replacing
 * on conflict, and lists of message-to-tag links into MessageMetadataTagCrossRefRoom, skipping
 * conflicts. insertAllTags and insertAllMessageTagCross each hand a Callable to CoroutinesRoom,
 * which runs it off the caller inside a transaction and a Sentry child span. put instead runs the
 * interface's default put body inside Room's withTransaction, so the suspending writes made there
 * share one transaction.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataTagCrossRefRoom;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagRoom;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PutTagsDao_Impl implements PutTagsDao {
    private final RoomDatabase __db;
    /**
     * Prepared insert for links; it binds uniqueId and tag and ignores conflicting rows.
     */
    private final EntityInsertionAdapter<MessageMetadataTagCrossRefRoom> __insertionAdapterOfMessageMetadataTagCrossRefRoom;
    /**
     * Prepared insert for tag definitions; it binds tag, system and curated and replaces
     * conflicting rows.
     */
    private final EntityInsertionAdapter<MessageTagRoom> __insertionAdapterOfMessageTagRoom;

    public PutTagsDao_Impl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfMessageTagRoom = new EntityInsertionAdapter<MessageTagRoom>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            protected void bind(final SupportSQLiteStatement supportSQLiteStatement, final MessageTagRoom messageTagRoom) {
                // A null tag binds SQL NULL instead of throwing.
                if (messageTagRoom.getTag() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, messageTagRoom.getTag());
                }
                // The flags are written as 1 or 0 and read back elsewhere as true when nonzero.
                supportSQLiteStatement.bindLong(2, messageTagRoom.getSystem() ? 1L : 0L);
                supportSQLiteStatement.bindLong(3, messageTagRoom.getCurated() ? 1L : 0L);
            }

            @Override // androidx.room.SharedSQLiteStatement
            protected String createQuery() {
                // OR REPLACE means inserting a tag that already exists overwrites its system and
                // curated flags with the new values.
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
                // OR IGNORE skips a link that breaks a uniqueness constraint, so repeated links do
                // not fail the batch.
                return "INSERT OR IGNORE INTO `MessageMetadataTagCrossRefRoom` (`uniqueId`,`tag`) VALUES (?,?)";
            }
        };
    }

    @Override // com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagsDao
    public Object insertAllTags(final List<MessageTagRoom> list, final Continuation<? super Unit> continuation) {
        // Passing true runs the callable on Room's transaction executor. The returned object is
        // the suspension result that the continuation resumes with.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                ISpan span = Sentry.getSpan();
                final ISpan startChild = span != null ? span.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagsDao") : null;
                // The whole list shares one transaction. For example, with three tags, if the
                // third insert throws, the first two are rolled back as well.
                PutTagsDao_Impl.this.__db.beginTransaction();
                try {
                    // The statement is executed once per element; an empty list inserts nothing
                    // but still commits.
                    PutTagsDao_Impl.this.__insertionAdapterOfMessageTagRoom.insert(list);
                    PutTagsDao_Impl.this.__db.setTransactionSuccessful();
                    if (startChild != null) {
                        startChild.setStatus(SpanStatus.OK);
                    }
                    // Unit completes the suspending call; it is returned only after the
                    // transaction is flagged successful.
                    return Unit.INSTANCE;
                } finally {
                    // Without the success flag, this rolls back every row in the list; the span
                    // finishes either way.
                    PutTagsDao_Impl.this.__db.endTransaction();
                    if (startChild != null) {
                        startChild.finish();
                    }
                }
            }
        }, continuation);
    }

    @Override // com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagsDao
    public Object insertAllMessageTagCross(final List<MessageMetadataTagCrossRefRoom> list, final Continuation<? super Unit> continuation) {
        // Same pattern as insertAllTags, applied to link rows.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                ISpan span = Sentry.getSpan();
                final ISpan startChild = span != null ? span.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagsDao") : null;
                PutTagsDao_Impl.this.__db.beginTransaction();
                try {
                    // Links that hit a uniqueness constraint are skipped, while the remaining
                    // elements are still inserted in this transaction.
                    PutTagsDao_Impl.this.__insertionAdapterOfMessageMetadataTagCrossRefRoom.insert(list);
                    PutTagsDao_Impl.this.__db.setTransactionSuccessful();
                    if (startChild != null) {
                        startChild.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    // The transaction is ended before the span finishes, so the span's duration
                    // covers the commit or rollback.
                    PutTagsDao_Impl.this.__db.endTransaction();
                    if (startChild != null) {
                        startChild.finish();
                    }
                }
            }
        }, continuation);
    }

    @Override // com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagsDao
    public Object put(final List<MessageTagRoom> list, final List<MessageMetadataTagCrossRefRoom> list2, final Continuation<? super Unit> continuation) {
        // withTransaction opens a transaction, runs the default body as a suspending block bound
        // to it, commits if the block returns normally and rolls back if it throws. When
        // CoroutinesRoom.execute is called while that transaction is open, it runs its callable
        // directly inside it, so suspending inserts made from the block join this transaction.
        // Unlike the other two methods, no Sentry span is started here.
        return RoomDatabaseKt.withTransaction(this.__db,
                transactionContinuation -> PutTagsDao.DefaultImpls.put(this, list, list2, transactionContinuation),
                continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        // Every bound value is a string, NULL or long, so the DAO needs no type converters.
        return Collections.emptyList();
    }
}
