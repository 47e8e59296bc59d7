/*
 * Loads the saved MobileSettings by reading the JSON string under the "MobileSettings" key of the
 * private "MYPREFS" preferences and parsing it with the injected Gson.
 */
package com.garmelix.fresh.data.v2api.mobile.settings.get.preferences

import android.content.Context
import com.google.gson.Gson
import com.garmelix.fresh.data.v2api.mobile.settings.get.GetMobileSettings
import com.garmelix.katemobile.MobileSettings

class GetMobileSettingsPreferences(
    private val context: Context,
    private val gson: Gson
): GetMobileSettings {
    override suspend fun get(): MobileSettings {
        val prefs = context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)

        // A missing key yields the empty-string default instead of null.
        val data = prefs.getString("MobileSettings", "")

        return gson.fromJson(data, MobileSettings::class.java)
    }
}
