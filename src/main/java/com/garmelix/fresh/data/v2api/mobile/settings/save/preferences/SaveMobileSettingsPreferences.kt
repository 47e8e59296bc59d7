/*
 * Persists MobileSettings by serializing it to JSON with Gson and storing it under the
 * "MobileSettings" key in the preferences held by the KateMobile singleton.
 */
package com.garmelix.fresh.data.v2api.mobile.settings.save.preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.garmelix.fresh.data.v2api.mobile.settings.save.SaveMobileSettings
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MobileSettings

class SaveMobileSettingsPreferences(
    private val context: Context,
    private val gson: Gson
): SaveMobileSettings {
    override suspend fun save(mobileSettings: MobileSettings) {
        val json = gson.toJson(mobileSettings)

        val prefs = KateMobile.getInstance().prefs

        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putString("MobileSettings", json)
        // apply() updates the in-memory preferences at once but writes to disk asynchronously, so
        // save returns before the value is on disk.
        editor.apply()
    }
}
