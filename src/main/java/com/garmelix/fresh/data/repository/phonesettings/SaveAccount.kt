package com.garmelix.fresh.data.repository.phonesettings

import android.content.Context
import com.google.gson.Gson
import com.garmelix.katemobile.AccountInfo

/**
 * Stores the account as JSON under the setting "GetAccount", where GetSavedAccount reads it.
 */
internal class SaveAccount(private val context: Context, private val gson: Gson) {
    suspend fun get(accountInfo: AccountInfo): AccountInfo {
        context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
            .edit()
            .putString("GetAccount", gson.toJson(accountInfo))
            .apply()
        return accountInfo
    }
}
