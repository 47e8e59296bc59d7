/*
 * Suspending lookup of cached MessageMetadata by string id; the result may be null.
 */
package com.garmelix.fresh.domain.repository.message.common.cache

import com.garmelix.katemobile.MessageObjects.MessageMetadata

interface GetMessageCache {
    suspend fun get(id: String): MessageMetadata?
}
