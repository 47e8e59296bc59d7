/*
 * Caches recipient lists by message id in memory.
 */
package com.garmelix.fresh.data.repository.local.recipients

import androidx.collection.LruCache
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.domain.repository.RecipientsCacheRepository

class RecipientsLruCache: RecipientsCacheRepository {
    /**
     * Without a sizeOf override each entry counts as one, so at most 100 message ids are kept
     * before the least recently used ones are evicted.
     */
    private var recipientsByMessageId: LruCache<String, List<RecipientsForMessageItem>> = LruCache(100)

    override suspend fun get(id: String): List<RecipientsForMessageItem> {
        val l = recipientsByMessageId[id]
        // A miss returns an empty list, so it cannot be told apart from a cached empty list.
        return l ?: emptyList()
    }

    override suspend fun put(id: String, items: List<RecipientsForMessageItem>) {
        recipientsByMessageId.put(id, items)
    }

}
