/*
 * Writes a note into the MessageMetadataList row whose uniqueId matches the given id. There are
 * two ways to do it: update runs a single blocking UPDATE, and updateMessageAndWithNotesView runs
 * the interface's default body inside one transaction. Each call is timed as a Sentry child span
 * under the current span, and the span is marked OK only after the transaction is flagged
 * successful. update gets its compiled statement from one shared statement, which it acquires,
 * binds and releases on every call.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;

public final class UpdateMessageNoteDao_Impl implements UpdateMessageNoteDao {
    private final RoomDatabase __db;
    /**
     * The acquire and release calls must always pair, or the compiled UPDATE cannot be reused by
     * later calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdate;

    public UpdateMessageNoteDao_Impl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE MessageMetadataList SET note = ? WHERE uniqueId = ?";
            }
        };
    }

    @Override // com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao.UpdateMessageNoteDao
    public void updateMessageAndWithNotesView(final String note, final String id) {
        ISpan span = Sentry.getSpan();
        // A child span is created only when a span is already active; otherwise it stays null and
        // every span call below is skipped.
        final ISpan startChild = span != null ? span.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao.UpdateMessageNoteDao") : null;
        this.__db.beginTransaction();
        try {
            // Any transaction opened by calls inside the default body nests within this one, so an
            // exception anywhere rolls back all of its writes.
            UpdateMessageNoteDao.DefaultImpls.updateMessageAndWithNotesView(this, note, id);
            this.__db.setTransactionSuccessful();
            if (startChild != null) {
                startChild.setStatus(SpanStatus.OK);
            }
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; after an
            // exception the span still finishes, but without OK status.
            this.__db.endTransaction();
            if (startChild != null) {
                startChild.finish();
            }
        }
    }

    @Override // com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao.UpdateMessageNoteDao
    public void update(final String note, final String id) {
        ISpan span = Sentry.getSpan();
        final ISpan startChild = span != null ? span.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao.UpdateMessageNoteDao") : null;
        this.__db.assertNotSuspendingTransaction();
        // Placeholder 1 is the note and placeholder 2 is the id, following the order of ? in the
        // query. A null id binds SQL NULL, and uniqueId = NULL is never true in SQLite, so no row
        // changes.
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdate.acquire();
        if (note == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, note);
        }
        if (id == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, id);
        }
        try {
            this.__db.beginTransaction();
            try {
                // The affected-row count is discarded, so an id that matches no row is not an
                // error.
                acquire.executeUpdateDelete();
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
        } finally {
            // This release sits in the outer finally, so the statement is returned even if the
            // transaction fails to open.
            this.__preparedStmtOfUpdate.release(acquire);
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        // All values bound here are strings or NULL, so the DAO needs no type converters.
        return Collections.emptyList();
    }
}
