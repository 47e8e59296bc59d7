/*
 * Returns the whole AccountInfo parsed from the JSON saved under the "GetAccount" setting, the
 * same source GetPhoneSettings narrows to phone settings.
 */
package com.garmelix.fresh.data.repository.phonesettings

import android.content.Context
import com.garmelix.katemobile.AccountInfo
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile

internal class GetSavedAccount(private val context: Context) {
    suspend fun get(): AccountInfo {
        val account = KateMobile.getInstance().gson.fromJson(
            Helper.getSetting(context, "GetAccount", ""),
            AccountInfo::class.java
        )
        return account
    }
}
