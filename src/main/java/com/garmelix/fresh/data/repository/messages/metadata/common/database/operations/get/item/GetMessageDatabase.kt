/*
 * Serves single-message lookups for GetMessageCache from the local database: the DAO row for an id
 * is converted to MessageMetadata, and a missing row gives null.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.item

import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.toMessageMetadata
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageDao
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class GetMessageDatabase(
    private val getMessageDao: GetMessageDao
) : GetMessageCache {
    /**
     * Null when no message has this id.
     */
    override suspend fun get(id: String): MessageMetadata? {
        // The safe call skips conversion when the DAO finds no row.
        return getMessageDao.getMessageMetadata(id)?.toMessageMetadata()
    }
}
