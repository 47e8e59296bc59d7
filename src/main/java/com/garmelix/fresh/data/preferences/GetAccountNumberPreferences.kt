/*
 * Reads the stored account number from the private "MYPREFS" preferences, returning an empty
 * string when none is stored.
 */
package com.garmelix.fresh.data.preferences

import android.content.Context
import com.garmelix.fresh.domain.repository.GetAccountNumberRepository

class GetAccountNumberPreferences(private val context: Context) : GetAccountNumberRepository {
    override suspend fun get(): String {
        return context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
                .getString(ACCOUNT_NUMBER_PREFERENCES_KEY, "")!!
    }
}
