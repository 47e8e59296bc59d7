/*
 * Loads the tagged-message set cache-first: a cached value is returned when present and non-empty,
 * otherwise the remote result is fetched, written to the cache and returned.
 */
package com.garmelix.fresh.domain.usecases.message.list.tagged

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.repository.message.tagged.cache.GetTaggedMessagesCache
import com.garmelix.fresh.domain.repository.message.tagged.cache.PutTaggedMessagesCache
import com.garmelix.fresh.domain.repository.message.tagged.remote.GetTaggedMessagesRemote
import com.garmelix.fresh.domain.repository.message.tagged.remote.isEmpty
import com.garmelix.katemobile.MessageObjects.TaggedMessages

class GetTaggedMessagesBackedByCache(
    private val getTaggedMessagesRest: GetTaggedMessagesRemote,
    private val getTaggedMessagesCache: GetTaggedMessagesCache,
    private val putTaggedMessagesCache: PutTaggedMessagesCache
) : UseCase<TaggedMessages, None>() {

    override suspend fun run(params: None): TaggedMessages {
        return getTaggedMessagesCache.get().let {
            // An empty cached value, not only a missing one, also triggers a remote fetch, so an
            // empty remote result does not stop later calls from fetching again.
            if (it == null || it.isEmpty()) {
                getTaggedMessagesRest.get().also { tagged ->
                    putTaggedMessagesCache.put(tagged)
                }
            } else it
        }
    }

}
