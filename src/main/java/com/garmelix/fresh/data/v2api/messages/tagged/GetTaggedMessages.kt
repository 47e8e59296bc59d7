/*
 * Supplies tagged messages, whether from REST, from the cache, or from the cache backed by REST.
 */
package com.garmelix.fresh.data.v2api.messages.tagged

import com.garmelix.katemobile.MessageObjects.TaggedMessages

interface GetTaggedMessages {
  suspend fun get(): TaggedMessages
}
