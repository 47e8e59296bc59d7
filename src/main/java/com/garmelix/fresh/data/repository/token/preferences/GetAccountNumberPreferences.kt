/*
 * Reads the account number from MYPREFS under the key account_number, and gives an empty string
 * when none is stored.
 */
package com.garmelix.fresh.data.repository.token.preferences

import android.content.Context
import com.garmelix.fresh.domain.repository.GetAccountNumberRepository

const val ACCOUNT_NUMBER_PREFERENCES_KEY = "account_number"

class GetAccountNumberPreferences(private val context: Context) : GetAccountNumberRepository {

    override suspend fun get(): String {
        val sharedPref = context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
        val accountNumber = sharedPref.getString(ACCOUNT_NUMBER_PREFERENCES_KEY, "")
        // The empty default keeps getString from returning null here.
        return accountNumber!!
    }
}
