/*
 * Loads the recipients of a message for reply-all from the API by message id and returns the list
 * unchanged.
 */
package com.garmelix.fresh.data.repository.messages.recipient

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.repository.RecipientsRestRepository

class RecipientsRetrofit(
    private val api:KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
    ):RecipientsRestRepository {
    override suspend fun get(id: String): List<RecipientsForMessageItem>{
        try {
            return api.getRecipientsForMessage(id)
        }
        catch (e: Exception) {
            // Any exception from the call goes through the legacy mapper with the reply-all task
            // tag. It is rethrown as LegacyRestError, so callers deal with a single error type.
            throw  LegacyRestError(legacyHttpErrorMapper.processException(e,
                HttpTasks.GetRecipientsForReplyAll))
        }
    }
}
