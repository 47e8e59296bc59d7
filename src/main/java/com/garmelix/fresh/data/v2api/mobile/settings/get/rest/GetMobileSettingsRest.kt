/*
 * Fetches MobileSettings from the server through KateApiService and rethrows any failure as a
 * LegacyRestError.
 */
package com.garmelix.fresh.data.v2api.mobile.settings.get.rest

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.v2api.mobile.settings.get.GetMobileSettings
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.katemobile.MobileSettings

class GetMobileSettingsRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
): GetMobileSettings {
    override suspend fun get(): MobileSettings {
        try {
            return api.getMobileSettings()
        } catch (exception: Exception) {
            // Any Exception from the call, whether network, parsing or HTTP, is passed to the
            // mapper with HttpTasks.GetSettings, so the error data identifies the settings-fetch
            // task.
            val data = legacyHttpErrorMapper.processException(
                exception,
                HttpTasks.GetSettings
            )
            // Callers catching Exceptions from get() therefore see only LegacyRestError, not the
            // raw exception.
            throw LegacyRestError(data)
        }
    }
}
