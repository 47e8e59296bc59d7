/*
 * Suspending cache move of one message, picked by string id, to inbox.
 */
package com.garmelix.fresh.domain.repository.message.common.cache.move

interface MoveMessageToInboxCache {
    suspend fun move(id: String)
}
