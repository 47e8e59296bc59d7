/*
 * Serializes MobileSettings to JSON with Gson and stores it in the KateMobile singleton's
 * preferences under "MobileSettings", overwriting any earlier value.
 */
package com.garmelix.fresh.data.repository.mobile.settings.save.preferences

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import com.garmelix.fresh.data.repository.mobile.settings.save.SaveMobileSettings
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MobileSettings
import javax.inject.Inject

internal class SaveMobileSettingsPreferences @Inject constructor(
        private val context: Context,
        private val gson: Gson
) : SaveMobileSettings {

    override suspend fun save(mobileSettings: MobileSettings) {
        val mobileSettingsStr = gson.toJson(mobileSettings)

        // Without commit = true, edit applies asynchronously, so save may return before the write
        // reaches disk.
        KateMobile.getInstance().prefs.edit {
            putString("MobileSettings", mobileSettingsStr)
        }
    }

}
