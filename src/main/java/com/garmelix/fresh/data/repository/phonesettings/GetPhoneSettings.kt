/*
 * Parses the account saved as JSON under the "GetAccount" setting with the app's Gson instance and
 * returns only its phone settings.
 */
package com.garmelix.fresh.data.repository.phonesettings

import android.content.Context
import com.garmelix.katemobile.AccountInfo
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile

internal class GetPhoneSettings(
    private val context: Context
) {
    suspend fun get(): AccountInfo.PhoneSettings {
        // Parses again on every call, with no cached copy kept.
        val account = KateMobile.getInstance().gson.fromJson(
            Helper.getSetting(context, "GetAccount", ""),
            AccountInfo::class.java
        )

        return account.phone_settings
    }
}
