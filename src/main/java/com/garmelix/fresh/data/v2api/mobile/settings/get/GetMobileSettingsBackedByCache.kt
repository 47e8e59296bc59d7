package com.garmelix.fresh.data.v2api.mobile.settings.get

import com.garmelix.fresh.data.v2api.mobile.settings.get.preferences.GetMobileSettingsPreferences
import com.garmelix.fresh.data.v2api.mobile.settings.get.rest.GetMobileSettingsRest
import com.garmelix.fresh.data.v2api.mobile.settings.save.SaveMobileSettings
import com.garmelix.katemobile.MobileSettings

/**
 * The cache is written only on a miss, so once stored, settings are not refreshed by this class.
 */
class GetMobileSettingsBackedByCache(
    private val saveMobileSettings: SaveMobileSettings,
    private val getMobileSettingsPreferences: GetMobileSettingsPreferences,
    private val getMobileSettingsRest: GetMobileSettingsRest
) : GetMobileSettings {
    override suspend fun get(): MobileSettings {
        // Any exception from the preferences read counts as a miss; REST errors below are not
        // caught.
        try {
            return getMobileSettingsPreferences.get()
        } catch (x: Exception) {
            // nothing usable cached, fall back to the REST API
        }

        // get settings from the REST API
        val settings = getMobileSettingsRest.get()

        // save for later use
        saveMobileSettings.save(settings)

        // Reached only after the save succeeds, so a failing save also loses the fetched settings.
        return settings
    }
}
