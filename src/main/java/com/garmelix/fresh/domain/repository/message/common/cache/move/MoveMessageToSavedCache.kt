/*
 * Suspending cache move of one message, picked by string id, to saved.
 */
package com.garmelix.fresh.domain.repository.message.common.cache.move

interface MoveMessageToSavedCache {
    suspend fun move(id: String)
}
