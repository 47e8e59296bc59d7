/*
 * Suspending read of cached TaggedMessages; the result may be null.
 */
package com.garmelix.fresh.domain.repository.message.tagged.cache

import com.garmelix.katemobile.MessageObjects.TaggedMessages

interface GetTaggedMessagesCache {
    suspend fun get(): TaggedMessages?
}
