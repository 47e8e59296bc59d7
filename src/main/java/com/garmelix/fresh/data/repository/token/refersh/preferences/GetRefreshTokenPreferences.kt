/*
 * Reads the current refresh token through Helper.getSetting under Helper.JWT_REFRESH_TOKEN_KEY,
 * the key PutRefreshTokenToPreferences writes, with an empty string as the default.
 */
package com.garmelix.fresh.data.repository.token.refersh.preferences

import android.content.Context
import com.garmelix.fresh.domain.repository.token.GetRefreshTokenFromCached
import com.garmelix.katemobile.Helper

class GetRefreshTokenPreferences(private val context: Context) : GetRefreshTokenFromCached {

    override suspend fun get(): String {
        val oAuthToken = Helper.getSetting(context,
                                           Helper.JWT_REFRESH_TOKEN_KEY,
                                           "")
        return oAuthToken
    }
}
