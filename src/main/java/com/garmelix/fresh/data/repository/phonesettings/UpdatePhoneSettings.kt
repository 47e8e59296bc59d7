/*
 * Sends phone settings to the server and, on success, returns the same object it was given rather
 * than anything read from the response.
 */
package com.garmelix.fresh.data.repository.phonesettings

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.katemobile.AccountInfo

internal class UpdatePhoneSettings(private val api: KateApiService, private val legacyHttpErrorMapper: LegacyHttpErrorMapper) {
    suspend fun get(phoneSettings: AccountInfo.PhoneSettings): AccountInfo.PhoneSettings {
        try {
            api.updatePhoneSettings(phoneSettings)
        } catch (ex: Exception) {
            val error = legacyHttpErrorMapper.processException(ex, HttpTasks.UpdatePhoneSettings)
            // Failures are rethrown as a plain Exception holding only the mapped error text,
            // unlike the name recording classes, which throw LegacyRestError.
            throw Exception(error.error)
        }

        return phoneSettings
    }
}
