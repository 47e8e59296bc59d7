/*
 * Serves the messages for one tag title from the local database. The DAO returns joined Room rows,
 * already ranked and sorted, and each row is converted to domain message metadata.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle

import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.toMessageMetadata
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao.GetMessagesForTagDao
import com.garmelix.fresh.domain.repository.message.tagged.cache.GetMessagesForTagCache
import com.garmelix.katemobile.MessageObjects.MessageMetadata

internal class GetMessagesForTagDatabase(private val getMessagesForTagDao: GetMessagesForTagDao) :
  GetMessagesForTagCache {

  override suspend fun get(hashTagTitle: String): List<MessageMetadata> {
    // Mapping keeps the query's order, and an empty DAO result comes back as an empty list.
    return getMessagesForTagDao.get(hashTagTitle).map { it.toMessageMetadata() }
  }
}
