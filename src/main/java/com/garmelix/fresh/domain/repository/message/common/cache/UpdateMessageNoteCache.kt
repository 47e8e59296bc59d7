/*
 * Suspending cache update that receives the whole MessageMetadata rather than a separate note
 * value.
 */
package com.garmelix.fresh.domain.repository.message.common.cache

import com.garmelix.katemobile.MessageObjects.MessageMetadata

interface UpdateMessageNoteCache {
    suspend fun update(messageMetadata: MessageMetadata)
}
