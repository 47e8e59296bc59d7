/*
 * Suspending cache update that receives the whole MessageMetadata, not only the changed flags.
 */
package com.garmelix.fresh.domain.repository.message.common.cache

import com.garmelix.katemobile.MessageObjects.MessageMetadata

interface UpdateMessageFlagsCache {
    suspend fun update(messageMetadata: MessageMetadata)
}
