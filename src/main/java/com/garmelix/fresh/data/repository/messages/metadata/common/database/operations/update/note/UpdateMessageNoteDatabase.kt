/*
 * Saves a message's note text to the local database for the domain note cache, keyed by the
 * message's uniqueId.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao.UpdateMessageNoteDao
import com.garmelix.fresh.domain.repository.message.common.cache.UpdateMessageNoteCache
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class UpdateMessageNoteDatabase(

	private val updateMessageDao: UpdateMessageNoteDao

) : UpdateMessageNoteCache {

	override suspend fun update(messageMetadata: MessageMetadata) {

		// Calls the transactional wrapper rather than the plain update, so the write runs inside a
		// Room transaction.
		this.updateMessageDao.updateMessageAndWithNotesView(

			messageMetadata.note,
			messageMetadata.uniqueId

		)
	}
}
