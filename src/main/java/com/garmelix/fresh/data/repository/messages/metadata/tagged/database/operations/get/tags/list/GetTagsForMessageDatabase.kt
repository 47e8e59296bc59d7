/*
 * Returns the tags linked to one message, found by its unique id, and maps each Room row to the
 * domain tag type. The list is empty when the message has no tag links.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toTagMessageIds
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list.dao.GetTagsForMessageDao
import com.garmelix.fresh.domain.repository.message.tag.GetTagsForMessageCache
import com.garmelix.katemobile.MessageObjects.TagMessageIds

internal class GetTagsForMessageDatabase(private val getTagsForMessageDao: GetTagsForMessageDao) :
  GetTagsForMessageCache {

  override suspend fun get(id: String): List<TagMessageIds> {
    return getTagsForMessageDao.getTagWithMessagesRoom(id).map { it.toTagMessageIds() }
  }
}
