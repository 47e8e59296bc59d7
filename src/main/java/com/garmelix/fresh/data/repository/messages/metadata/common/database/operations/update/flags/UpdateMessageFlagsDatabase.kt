/*
 * Writes a message's urgent and new display flags to the local database for the domain flag cache.
 * It passes showUrgent, showIsNew and uniqueId straight to the DAO.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.flags

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao
import com.garmelix.fresh.domain.repository.message.common.cache.UpdateMessageFlagsCache
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class UpdateMessageFlagsDatabase(

	private val updateMessageFlagsDao: UpdateMessageFlagsDao

) : UpdateMessageFlagsCache {

	override suspend fun update(messageMetadata: MessageMetadata) {

		// Arguments are positional, so any change to the DAO's parameter order must be made here
		// too.
		this.updateMessageFlagsDao.update(

			messageMetadata.showUrgent,
			messageMetadata.showIsNew,
			messageMetadata.uniqueId

		)
	}
}
