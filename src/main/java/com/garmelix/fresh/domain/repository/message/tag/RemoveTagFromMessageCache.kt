/*
 * Suspending removal of the named tag from one message, both given as strings.
 */
package com.garmelix.fresh.domain.repository.message.tag

interface RemoveTagFromMessageCache {
    suspend fun remove(name: String, messageId: String)
}
