/*
 * Implements DeleteMessagesCache by clearing the cached message metadata tables in one call.
 * delete takes no id and hands all the work to DeleteMessagesDao.flushMessagesMetadataCache.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao.DeleteMessagesDao
import com.garmelix.fresh.domain.repository.message.common.cache.DeleteMessagesCache

class DeleteMessagesDatabase(private val deleteMessagesDao: DeleteMessagesDao) : DeleteMessagesCache {

    override suspend fun delete() {
        deleteMessagesDao.flushMessagesMetadataCache()
    }

}
