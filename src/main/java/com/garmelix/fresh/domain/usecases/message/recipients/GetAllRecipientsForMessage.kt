/*
 * Finds the reply-all recipients of a cached message, checking a recipients cache first and
 * falling back to the REST repository, whose answer is then stored in the cache. Recipients are
 * fetched only when the message is cached, has replyAll set and the EXTRA_FEATURES_KEY setting is
 * on. Otherwise the result is an empty list.
 */
package com.garmelix.fresh.domain.usecases.message.recipients

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.domain.repository.RecipientsCacheRepository
import com.garmelix.fresh.domain.repository.RecipientsRestRepository
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.katemobile.Helper

class GetAllRecipientsForMessage(
    private val recipientsRest: RecipientsRestRepository,
    private val recipientsCache: RecipientsCacheRepository,
    private val getMessageCache: GetMessageCache
) : UseCase<List<RecipientsForMessageItem>, String>() {
    override suspend fun run(params: String): List<RecipientsForMessageItem> {
        val message = getMessageCache.get(params)
        return if (message != null && message.replyAll && Helper.getSetting("EXTRA_FEATURES_KEY")) {
            getRecipients(params)
        } else {
            listOf()
        }
    }

    private suspend fun getRecipients(id: String): List<RecipientsForMessageItem> {
        val cached = recipientsCache.get(id)
        // An empty cached list counts as a miss, so a message with no recipients goes to the REST
        // repository on every call.
        return if (cached.isNotEmpty()) {
            cached
        } else {
            recipientsRest.get(id).also { recipientsCache.put(id, it) }
        }
    }

}
