/*
 * Writes the access token into the same private shared preferences file and key that
 * GetJWTPreferences reads.
 */
package com.garmelix.fresh.data.repository.token.jwt.preferences

import android.content.Context

import com.garmelix.fresh.data.repository.token.jwt.SaveJWT

internal class SaveJWTPreferences(private val context: Context) : SaveJWT {
    override suspend fun save(token: String) {
        // commit writes synchronously, so the token is saved before save returns.
        context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
            .edit()
            .apply {
                putString("JWT_ACCESS_TOKEN_KEY", token)
            }
            .commit()
    }
}
