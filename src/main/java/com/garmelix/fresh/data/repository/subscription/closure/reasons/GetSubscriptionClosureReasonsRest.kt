/*
 * Fetches the subscription closure reasons from the API. On any exception, the legacy mapper turns
 * it into error data tagged with the GetSubscriptionClosureReasons task, which is rethrown as
 * LegacyRestError.
 */
package com.garmelix.fresh.data.repository.subscription.closure.reasons

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.subscription.closure.reasons.entity.ClosureReason

class GetSubscriptionClosureReasonsRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
) {
    suspend fun get(): List<ClosureReason> {
        try {
            return api.getSubscriptionClosureReasons()
        } catch (e: Exception) {
            // No identity is passed here, unlike the login mapping.
            val bgData =
                legacyHttpErrorMapper.processException(e, HttpTasks.GetSubscriptionClosureReasons)
            throw LegacyRestError(bgData)
        }
    }
}
