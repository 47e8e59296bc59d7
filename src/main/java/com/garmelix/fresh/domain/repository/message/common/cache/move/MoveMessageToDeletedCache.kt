/*
 * Suspending cache move of one message, picked by string id, to deleted.
 */
package com.garmelix.fresh.domain.repository.message.common.cache.move

interface MoveMessageToDeletedCache {
    suspend fun move(id: String)
}
