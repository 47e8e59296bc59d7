/*
 * Stores one TagMessageIds as a tag row plus its cross-reference rows, and hands both to
 * PutTagDao.put so they are written in one transaction.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toMessageMetadataTagCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toMessageTagRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao
import com.garmelix.fresh.domain.repository.message.tag.PutTagToCache
import com.garmelix.katemobile.MessageObjects.TagMessageIds

class PutTagToDatabase(private val putTagDao: PutTagDao) : PutTagToCache {

    override suspend fun put(tag: TagMessageIds) {
        val messageTagRoom = tag.toMessageTagRoom()
        // This yields a list of cross-reference rows; if it is empty, only the tag row is written.
        val messageTagCrossRefRoom = tag.toMessageMetadataTagCrossRefRoom()
        putTagDao.put(messageTagRoom, messageTagCrossRefRoom)
    }

}
