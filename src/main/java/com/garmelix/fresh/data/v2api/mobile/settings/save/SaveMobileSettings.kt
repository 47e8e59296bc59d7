/*
 * Declares a suspending save for MobileSettings, implemented by SaveMobileSettingsPreferences.
 */
package com.garmelix.fresh.data.v2api.mobile.settings.save

import com.garmelix.katemobile.MobileSettings

interface SaveMobileSettings {
    suspend fun save(mobileSettings: MobileSettings)
}
