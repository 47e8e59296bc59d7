/*
 * Builds one snapshot of the tagged-message data from the database. A single DAO call, run as a
 * Room transaction, returns a triple: the messages outside the deleted folder, every tag with its
 * linked messages, and every view with its linked messages. A private helper maps each list to its
 * domain type, and the results are set on a new TaggedMessages.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list

import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataJoined
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.toMessageMetadata
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.TagWithMessagesRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.ViewWithMessagesRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toTagMessageIds
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toViewMessageIds
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao.GetTaggedMessagesDao
import com.garmelix.fresh.domain.repository.message.tagged.cache.GetTaggedMessagesCache
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TagMessageIds
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.MessageObjects.ViewMessageIds

internal class GetTaggedMessagesDatabase(private val getTaggedMessagesDao: GetTaggedMessagesDao) :
  GetTaggedMessagesCache {

  override suspend fun get(): TaggedMessages{
    // The destructuring follows the Triple's order, and each helper's parameter type must match
    // its slot, so reordering the DAO's return breaks compilation.
    getTaggedMessagesDao.getTaggedMessageMetadataList()
      .let { (messagesRoom, tagsRoom, viewsRoom) ->
        return TaggedMessages().apply {

          // Messages keep the query's order: grouped by flag rank, then newest first, because the
          // DAO's ordering flag defaults to descending.
          messages = getMetadataMessageList(messagesRoom)
          tags = getTags(tagsRoom)
          views =  getViews(viewsRoom)
        }
      }
  }

  private fun getMetadataMessageList(messagesRoom: List<MessageMetadataJoined>): List<MessageMetadata> {
    return messagesRoom.map { it.toMessageMetadata() }
  }

  private fun getTags(tagsRoom: List<TagWithMessagesRoom>): List<TagMessageIds> {
    return tagsRoom.map { tagWithMessagesRoom -> tagWithMessagesRoom.toTagMessageIds() }
  }

  private fun getViews(viewsRoom: List<ViewWithMessagesRoom>): List<ViewMessageIds> {
    return viewsRoom.map { viewWithMessagesRoom -> viewWithMessagesRoom.toViewMessageIds() }
  }
}
