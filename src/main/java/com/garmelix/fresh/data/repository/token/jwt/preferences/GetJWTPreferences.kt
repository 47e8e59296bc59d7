/*
 * Reads the access token from private shared preferences under the key SaveJWTPreferences writes,
 * yielding an empty string when nothing is stored.
 */
package com.garmelix.fresh.data.repository.token.jwt.preferences

import android.content.Context

import com.garmelix.fresh.data.repository.token.jwt.GetJWT

internal class GetJWTPreferences(private val context: Context) : GetJWT {
    override suspend fun get() =
        context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
            .getString("JWT_ACCESS_TOKEN_KEY", "")!!
}
