/*
 * Batch form of the single-tag write: it turns every TagMessageIds into a tag row, gathers all
 * their cross-reference rows into one flat list, and writes both lists in a single PutTagsDao
 * transaction.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataTagCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toMessageMetadataTagCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toMessageTagRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagsDao
import com.garmelix.katemobile.MessageObjects.TagMessageIds

class PutTagsToDatabase(private val putTagsDao: PutTagsDao) {

    suspend fun put(tags: List<TagMessageIds>) {
        val messageTagRoom = tags.map { it.toMessageTagRoom() }
        val messageTagCrossRefRoom = arrayListOf<MessageMetadataTagCrossRefRoom>()
        // The per-tag lists are joined in tag order, so tags giving 3 and 2 rows make one list of
        // 5.
        tags.forEach {
            messageTagCrossRefRoom.addAll(it.toMessageMetadataTagCrossRefRoom())
        }
        putTagsDao.put(messageTagRoom, messageTagCrossRefRoom)
    }

}
