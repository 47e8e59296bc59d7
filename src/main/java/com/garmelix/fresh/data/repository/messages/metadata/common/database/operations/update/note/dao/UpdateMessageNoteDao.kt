package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface UpdateMessageNoteDao {

	@Query("UPDATE MessageMetadataList SET note = :note WHERE uniqueId = :id")
	fun update(note: String, id: String)

	@Transaction
	fun updateMessageAndWithNotesView(note: String, id: String) {

		this.update(note, id)

	}
}
