/*
 * Stores the previous refresh token in MYPREFS, apart from the current one, which
 * PutRefreshTokenToPreferences writes under another key.
 */
package com.garmelix.fresh.data.repository.token.refersh.preferences

import android.content.Context
import com.garmelix.fresh.domain.repository.token.PutPreviousRefreshTokenToCache

/**
 * This key is read back by GetPreviousRefreshTokenPreferences.
 */
const val PREVIOUS_REFRESH_TOKEN_KEY = "PREVIOUS_REFRESH_TOKEN_KEY"

class PutPreviousRefreshTokenToPreferences(private val context: Context) : PutPreviousRefreshTokenToCache {

    override suspend fun put(token: String) {
        val prefs = context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).edit()
        prefs.putString(PREVIOUS_REFRESH_TOKEN_KEY, token)
        prefs.commit()
    }

}
