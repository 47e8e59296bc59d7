/*
 * Keeps recipient lists per message id in memory, holding at most 100 entries and evicting the
 * least recently used one first; a missing id reads back as an empty list.
 */
package com.garmelix.fresh.data.local.recipients

import androidx.collection.LruCache
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.domain.repository.RecipientsCacheRepository

class RecipientsLruCache : RecipientsCacheRepository {
    /**
     * With the default entry size of one, the capacity of 100 counts lists, not recipients.
     */
    private val recipientsByMessageId = LruCache<String, List<RecipientsForMessageItem>>(100)

    override suspend fun get(id: String): List<RecipientsForMessageItem> {
        // An evicted or never-stored id and a stored empty list give the same result here.
        return recipientsByMessageId.get(id).orEmpty()
    }

    override suspend fun put(id: String, items: List<RecipientsForMessageItem>) {
        recipientsByMessageId.put(id, items)
    }
}
