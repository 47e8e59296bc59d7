/*
 * Adapts DeleteMessageDao to the domain DeleteMessageCache. delete passes the message id straight
 * to the DAO and adds no dispatcher switch, checks or error handling.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.item

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.item.dao.DeleteMessageDao
import com.garmelix.fresh.domain.repository.message.common.cache.DeleteMessageCache

class DeleteMessage(private val deleteMessageDao: DeleteMessageDao) : DeleteMessageCache {

    override suspend fun delete(id: String) {
        deleteMessageDao.delete(id = id)
    }
}
