/*
 * Suspending write that stores a single TagMessageIds entry in the cache.
 */
package com.garmelix.fresh.domain.repository.message.tag

import com.garmelix.katemobile.MessageObjects.TagMessageIds

interface PutTagToCache {
    suspend fun put(tag: TagMessageIds)
}
