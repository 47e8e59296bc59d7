/*
 * Fetches MobileSettings from the API service and turns every failure of that call into a
 * LegacyRestError.
 */
package com.garmelix.fresh.data.repository.mobile.settings.get.rest

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.mobile.settings.get.GetMobileSettings
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.katemobile.MobileSettings

class GetMobileSettingsRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) : GetMobileSettings {

    override suspend fun get(): MobileSettings {
        return try {
            api.getMobileSettings()
        } catch (exception: Exception) {
            // The mapper gets the exception together with HttpTasks.GetSettings, and its result is
            // wrapped and thrown. Callers therefore never see the original exception type, only
            // LegacyRestError.
            val mappedError = legacyHttpErrorMapper.processException(exception, HttpTasks.GetSettings)
            throw LegacyRestError(mappedError)
        }
    }
}
