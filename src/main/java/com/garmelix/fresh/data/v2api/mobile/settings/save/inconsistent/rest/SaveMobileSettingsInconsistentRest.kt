/*
 * Posts push-notification settings to the server and turns both thrown exceptions and unsuccessful
 * responses into a LegacyRestError tagged with HttpTasks.UpdateSettings.
 */
package com.garmelix.fresh.data.v2api.mobile.settings.save.inconsistent.rest

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.SavePushNotificationData
import com.garmelix.fresh.domain.errors.LegacyRestError

class SaveMobileSettingsInconsistentRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    suspend fun post(
        request: SavePushNotificationData
    ) {
        try {
            val response = api.postMobileSettings(request)

            // An unsuccessful status does not throw on its own, so it is raised here with the
            // response message; the catch below then maps it like any other failure.
            if (!response.isSuccessful) {
                throw Exception(response.message())
            }
        } catch (exception: Exception) {
            val data = legacyHttpErrorMapper.processException(
                exception,
                HttpTasks.UpdateSettings
            )
            throw LegacyRestError(data)
        }
    }
}
