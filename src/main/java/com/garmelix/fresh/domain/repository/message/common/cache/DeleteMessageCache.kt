/*
 * Suspending contract that removes one cached message, picked by its string id.
 */
package com.garmelix.fresh.domain.repository.message.common.cache

interface DeleteMessageCache {
    suspend fun delete(id: String)
}
