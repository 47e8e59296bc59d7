/*
 * Sends a subscription closure request to the API and returns its response. Any exception from the
 * call becomes a LegacyRestError, whose content the error mapper builds from that exception and
 * the PostSubscriptionClosure task.
 */
package com.garmelix.fresh.data.repository.subscription.closure.request

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.subscription.closure.request.entity.RequestClosureInput
import com.garmelix.fresh.domain.subscription.closure.request.entity.RequestClosureResponse

class PostSubscriptionClosureRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
) {

    suspend fun get(
        request: RequestClosureInput
    ): RequestClosureResponse {
        try {
            return api.requestSubscriptionClosure(request)
        } catch (e: Exception) {
            // Only Exception subclasses are caught and wrapped; other Throwables propagate
            // unchanged.
            throw LegacyRestError(legacyHttpErrorMapper.processException(e, HttpTasks.PostSubscriptionClosure))
        }
    }
}
