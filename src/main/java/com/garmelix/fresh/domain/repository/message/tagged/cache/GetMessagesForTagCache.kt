/*
 * Suspending lookup of cached MessageMetadata for a given hashtag title.
 */
package com.garmelix.fresh.domain.repository.message.tagged.cache

import com.garmelix.katemobile.MessageObjects.MessageMetadata

interface GetMessagesForTagCache {
    suspend fun get(hashTagTitle: String): List<MessageMetadata>
}
