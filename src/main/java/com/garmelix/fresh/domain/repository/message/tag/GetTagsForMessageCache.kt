/*
 * Suspending lookup of the TagMessageIds entries that belong to one message id.
 */
package com.garmelix.fresh.domain.repository.message.tag

import com.garmelix.katemobile.MessageObjects.TagMessageIds

interface GetTagsForMessageCache {
    suspend fun get(id: String): List<TagMessageIds>
}
