/*
 * Reads the previous refresh token through Helper.getSetting under the key that
 * PutPreviousRefreshTokenToPreferences writes, with an empty string as the default.
 */
package com.garmelix.fresh.data.repository.token.refersh.preferences

import android.content.Context
import com.garmelix.fresh.domain.repository.token.GetPreviousRefreshTokenFromCached
import com.garmelix.katemobile.Helper

class GetPreviousRefreshTokenPreferences(private val context: Context) : GetPreviousRefreshTokenFromCached {

    override suspend fun get(): String {
        val previousRefreshToken =
            Helper.getSetting(context,
                              PREVIOUS_REFRESH_TOKEN_KEY,
                              "")
        return previousRefreshToken
    }
}
