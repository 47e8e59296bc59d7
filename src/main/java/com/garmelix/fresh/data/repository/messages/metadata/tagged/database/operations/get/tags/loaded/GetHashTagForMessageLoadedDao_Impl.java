/*
 * Looks up the marker row for one message in MessageTagsLoaded as a suspending call. The id is
 * bound on the caller's thread; CoroutinesRoom then runs the read off the caller and resumes the
 * continuation with the row, or null. The Sentry span is started inside the callable, so it is
 * taken on the thread that actually runs the query.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagsLoaded;

import io.sentry.ISpan;
import io.sentry.Sentry;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class GetHashTagForMessageLoadedDao_Impl implements GetHashTagForMessageLoadedDao {
    private final RoomDatabase __db;

    public GetHashTagForMessageLoadedDao_Impl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
    }

    @Override // com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.GetHashTagForMessageLoadedDao
    public Object get(final String messageId, final Continuation<? super MessageTagsLoaded> continuation) {
        // In SQLite, == compares the same way as =. A null messageId binds NULL, which matches no
        // row.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM MessageTagsLoaded\n        WHERE messageId == ?\n        ", 1);
        if (messageId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, messageId);
        }
        // Passing false means the read opens no transaction. The cancellation signal lets a
        // cancelled coroutine abort the running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<MessageTagsLoaded>() {
            @Override // java.util.concurrent.Callable
            public MessageTagsLoaded call() throws Exception {
                ISpan span = Sentry.getSpan();
                final ISpan startChild = span != null ? span.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.GetHashTagForMessageLoadedDao") : null;
                Cursor query = DBUtil.query(GetHashTagForMessageLoadedDao_Impl.this.__db, acquire, false, null);
                try {
                    // The column is found by name, and this throws if the result has no messageId
                    // column.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "messageId");
                    MessageTagsLoaded messageTagsLoaded = null;
                    String string = null;
                    // Only the first row is read. With no row, null is returned, so the caller can
                    // tell that no marker exists.
                    if (query.moveToFirst()) {
                        if (!query.isNull(columnIndexOrThrow)) {
                            string = query.getString(columnIndexOrThrow);
                        }
                        // A NULL messageId still yields an object holding null, not a null result.
                        messageTagsLoaded = new MessageTagsLoaded(string);
                    }
                    return messageTagsLoaded;
                } finally {
                    query.close();
                    if (startChild != null) {
                        startChild.finish();
                    }
                    // The pooled query is returned on success and on failure, so this callable can
                    // run only once per acquired query.
                    acquire.release();
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
