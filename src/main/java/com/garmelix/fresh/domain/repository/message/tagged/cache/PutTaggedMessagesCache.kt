/*
 * Suspending write of one whole TaggedMessages value to the cache.
 */
package com.garmelix.fresh.domain.repository.message.tagged.cache

import com.garmelix.katemobile.MessageObjects.TaggedMessages

interface PutTaggedMessagesCache {
    suspend fun put(taggedMessages: TaggedMessages)
}
