/*
 * Updates the note column of MessageMetadata rows whose uniqueId matches by LIKE. The plain query
 * is also wrapped in a transactional method.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface UpdateMessageNoteDao {

	@Query("UPDATE MessageMetadata SET note = :note WHERE uniqueId LIKE :id")
	fun update(note: String, id: String)

	@Transaction
	fun updateMessageAndWithNotesView(note: String, id: String) {

		this.update(note, id)

	}
}
