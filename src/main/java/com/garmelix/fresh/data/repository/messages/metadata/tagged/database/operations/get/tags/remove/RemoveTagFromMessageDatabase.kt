/*
 * Implements RemoveTagFromMessageCache by handing each request to remove a named tag from a
 * message straight to the DAO, with no checks or changes of its own.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.remove

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.RemoveTagFromMessageDao
import com.garmelix.fresh.domain.repository.message.tag.RemoveTagFromMessageCache

class RemoveTagFromMessageDatabase(private val removeTagFromMessageDao: RemoveTagFromMessageDao):RemoveTagFromMessageCache{

    override suspend fun remove(name: String, messageId: String) = removeTagFromMessageDao.remove(name, messageId)

}
