/*
 * Returns mobile settings from the local preferences store and falls back to the REST source only
 * when that read throws. On fallback, the fetched settings are saved through SaveMobileSettings
 * before they are returned, so the cache is written only on that path.
 */
package com.garmelix.fresh.data.repository.mobile.settings.get

import com.garmelix.fresh.data.repository.mobile.settings.get.preferences.GetMobileSettingsPreferences
import com.garmelix.fresh.data.repository.mobile.settings.get.rest.GetMobileSettingsRest
import com.garmelix.fresh.data.repository.mobile.settings.save.SaveMobileSettings
import com.garmelix.katemobile.MobileSettings

class GetMobileSettingsBackedByCache(
    private val saveMobileSettings: SaveMobileSettings,
    private val getMobileSettingsPreferences: GetMobileSettingsPreferences,
    private val getMobileSettingsRest: GetMobileSettingsRest
) : GetMobileSettings {

    override suspend fun get(): MobileSettings {
        return try {
            getMobileSettingsPreferences.get()
        } catch (exception: Exception) {
            // If the REST call or the save throws, that error reaches the caller.
            getMobileSettingsRest.get().also { saveMobileSettings.save(it) }
        }
    }
}
