/*
 * Records that a message's tags have been loaded by inserting its id into MessageTagsLoaded, as a
 * suspending call. CoroutinesRoom runs the callable off the caller; the callable opens a
 * transaction, inserts the row, and marks its Sentry child span OK only after the commit is
 * flagged. Because the insert ignores conflicts, repeating it for an id whose row already exists
 * leaves the table unchanged and raises no error.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagsLoaded;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PutHashTagForMessageLoadedDao_Impl implements PutHashTagForMessageLoadedDao {
    private final RoomDatabase __db;
    /**
     * Holds the prepared INSERT and binds one entity's messageId into placeholder 1 each time it
     * runs.
     */
    private final EntityInsertionAdapter<MessageTagsLoaded> __insertionAdapterOfMessageTagsLoaded;

    public PutHashTagForMessageLoadedDao_Impl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfMessageTagsLoaded = new EntityInsertionAdapter<MessageTagsLoaded>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            protected void bind(final SupportSQLiteStatement supportSQLiteStatement, final MessageTagsLoaded messageTagsLoaded) {
                // A null messageId binds SQL NULL rather than throwing.
                if (messageTagsLoaded.getMessageId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, messageTagsLoaded.getMessageId());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            protected String createQuery() {
                // OR IGNORE skips a row that breaks a primary-key or uniqueness constraint,
                // instead of failing the statement.
                return "INSERT OR IGNORE INTO `MessageTagsLoaded` (`messageId`) VALUES (?)";
            }
        };
    }

    @Override // com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.PutHashTagForMessageLoadedDao
    public Object insert(final MessageTagsLoaded messageTagsLoaded, final Continuation<? super Unit> continuation) {
        // Passing true marks this as a transactional write, so Room runs it on its transaction
        // executor, not on the caller's thread.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                ISpan span = Sentry.getSpan();
                final ISpan startChild = span != null ? span.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.PutHashTagForMessageLoadedDao") : null;
                PutHashTagForMessageLoadedDao_Impl.this.__db.beginTransaction();
                try {
                    PutHashTagForMessageLoadedDao_Impl.this.__insertionAdapterOfMessageTagsLoaded.insert(messageTagsLoaded);
                    PutHashTagForMessageLoadedDao_Impl.this.__db.setTransactionSuccessful();
                    if (startChild != null) {
                        startChild.setStatus(SpanStatus.OK);
                    }
                    // Returning Unit completes the suspending insert with no value.
                    return Unit.INSTANCE;
                } finally {
                    // If an exception skipped setTransactionSuccessful, endTransaction rolls the
                    // insert back; the span still finishes, but without OK status.
                    PutHashTagForMessageLoadedDao_Impl.this.__db.endTransaction();
                    if (startChild != null) {
                        startChild.finish();
                    }
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
