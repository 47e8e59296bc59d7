/*
 * Returns cached message metadata for a hashtag title, or an empty list for a blank title.
 */
package com.garmelix.fresh.domain.usecases.message.list.tagged

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.message.tagged.cache.GetMessagesForTagCache
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class GetMessagesForTagCacheUseCase(
    private val getMessagesForTagCache: GetMessagesForTagCache
) : UseCase<List<MessageMetadata>, String>() {

    override suspend fun run(hashTagTitle: String): List<MessageMetadata> {
        // Blank covers empty and whitespace-only titles, so a title like "  " never reaches the
        // cache lookup.
        if (hashTagTitle.isBlank()) return emptyList()
        return getMessagesForTagCache.get(hashTagTitle)
    }

}
