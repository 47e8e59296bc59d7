/*
 * Fetches the recipients of a message by its id through the API service. Any failure becomes a
 * LegacyRestError built from the legacy mapper's result for the reply-all recipients task.
 */
package com.garmelix.fresh.data.v2api.messages.recipient

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.repository.RecipientsRestRepository

class RecipientsRetrofit(private val api: KateApiService, private val legacyHttpErrorMapper: LegacyHttpErrorMapper) : RecipientsRestRepository {
  override suspend fun get(id: String): List<RecipientsForMessageItem> {
    try {
      return api.getRecipientsForMessage(id)
    } catch (t: Exception) {
      // The whole mapped result is wrapped here, not just its error text as in the tagged-messages
      // source.
      throw LegacyRestError(
          legacyHttpErrorMapper.processException(
              t,
              HttpTasks.GetRecipientsForReplyAll
          )
      )
    }
  }
}
