/*
 * Stores the current refresh token in MYPREFS under Helper.JWT_REFRESH_TOKEN_KEY, the key that
 * GetRefreshTokenPreferences reads.
 */
package com.garmelix.fresh.data.repository.token.refersh.preferences

import android.content.Context
import com.garmelix.fresh.domain.repository.token.PutRefreshTokenToCache
import com.garmelix.katemobile.Helper

class PutRefreshTokenToPreferences(private val context: Context) : PutRefreshTokenToCache {
    override suspend fun put(token: String) {
        val prefs = context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).edit()
        prefs.putString(Helper.JWT_REFRESH_TOKEN_KEY, token)
        // commit writes synchronously before put returns.
        prefs.commit()
    }

}
