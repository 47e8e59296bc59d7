/*
 * Suspending delete that takes no arguments, unlike the single-id DeleteMessageCache.
 */
package com.garmelix.fresh.domain.repository.message.common.cache

interface DeleteMessagesCache {
    suspend fun delete()
}
