/*
 * Posts push notification data to the API's mobile settings endpoint. It returns nothing on
 * success and throws LegacyRestError on any failure.
 */
package com.garmelix.fresh.data.repository.mobile.settings.save.inconsistent.rest

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.SavePushNotificationData
import com.garmelix.fresh.domain.errors.LegacyRestError

class SaveMobileSettingsInconsistentRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {

    suspend fun post(request: SavePushNotificationData) {
        try {
            val response = api.postMobileSettings(request)
            if (response.isSuccessful) {
                // ok, do nothing
                return
            } else {
                // A non-successful HTTP response becomes an exception carrying the response
                // message. It then goes through the same catch and mapping as a network failure.
                throw Exception(response.message())
            }
        } catch (exception: Exception) {
            // UpdateSettings is passed as the operation, and callers only ever see
            // LegacyRestError.
            val mappedError = legacyHttpErrorMapper.processException(exception, HttpTasks.UpdateSettings)
            throw LegacyRestError(mappedError)
        }
    }
}
