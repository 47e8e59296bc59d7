/*
 * Reads every tag attached to one message by joining the cross-reference table to MessageTags on
 * tag. Each row becomes a MessageTagRoom carrying its system and curated flags. The query runs
 * synchronously on the calling thread and is timed as a Sentry child span.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagRoom;

import io.sentry.ISpan;
import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GetTagsForMessageDao_Impl implements GetTagsForMessageDao {
    private final RoomDatabase __db;

    public GetTagsForMessageDao_Impl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
    }

    @Override // com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list.dao.GetTagsForMessageDao
    public List<MessageTagRoom> getTagWithMessagesRoom(final String id) {
        ISpan span = Sentry.getSpan();
        final ISpan startChild = span != null ? span.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list.dao.GetTagsForMessageDao") : null;
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append("        SELECT tag, system, curated FROM MessageMetadataTagCrossRefRoom\n");
        // The LEFT JOIN keeps cross-reference rows that have no matching MessageTags row; for
        // those rows, system and curated come back as NULL.
        sb.append("        LEFT JOIN MessageTags USING(tag)\n");
        sb.append("        WHERE uniqueId = ?\n");
        sb.append("            ");
        // The pooled query has one bind slot, and it must be released after the cursor is closed
        // so it can be reused.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sb.toString(), 1);
        if (id == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // The list is sized from the row count, so a message with no tags returns an empty
            // list, not null.
            final ArrayList<MessageTagRoom> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // Column indexes 0, 1 and 2 follow the SELECT order. Flags are stored as integers
                // and any nonzero value reads as true, so a curated value of 1 gives true.
                arrayList.add(new MessageTagRoom(query.isNull(0) ? null : query.getString(0), query.getInt(1) != 0, query.getInt(2) != 0));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the span finished before the query goes back to the pool,
            // and this happens even if mapping throws.
            query.close();
            if (startChild != null) {
                startChild.finish();
            }
            acquire.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
