/*
 * Loads tagged messages directly from the API service, with no caching. The cache-backed source
 * calls it when the cache is empty.
 */
package com.garmelix.fresh.data.v2api.messages.tagged

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.katemobile.MessageObjects.TaggedMessages

class GetTaggedMessagesRest(
  private val api: KateApiService,
  private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) : GetTaggedMessages {
  override suspend fun get(): TaggedMessages {
    try {
      return api.getTaggedMessages()
    } catch (t: Exception) {
      // Only the mapped error text survives, because the original exception is not kept as a
      // cause.
      throw Exception(
          legacyHttpErrorMapper.processException(
              t,
              HttpTasks.ListVMWithTags
          ).error
      )
    }
  }
}
