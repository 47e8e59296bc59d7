/*
 * Builds MobileSettings by parsing, with Gson, the JSON string stored under the "MobileSettings"
 * key in the private "MYPREFS" shared preferences file.
 */
package com.garmelix.fresh.data.repository.mobile.settings.get.preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.garmelix.fresh.data.repository.mobile.settings.get.GetMobileSettings
import com.garmelix.katemobile.MobileSettings

class GetMobileSettingsPreferences(
    private val context: Context,
    private val gson: Gson
) : GetMobileSettings {

    override suspend fun get(): MobileSettings {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE)
        val mobileSettingsStr = sharedPreferences.getString("MobileSettings", "")
        // A parse failure is not caught here, so the cache-backed reader can treat it as a cache
        // miss and go to REST.
        return gson.fromJson(mobileSettingsStr, MobileSettings::class.java)
    }

    companion object {
        private const val MYPREFS = "MYPREFS"
    }
}
