/*
 * Stores the access token in a private preference file under a fixed key, which the getter reads
 * back.
 */
package com.garmelix.fresh.data.token.jwt.preferences

import android.content.Context

import com.garmelix.fresh.data.token.jwt.SaveJWT

class SaveJWTPreferences(private val context: Context) : SaveJWT {
	override suspend fun save(token: String) {
		with(context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).edit()) {
			putString("JWT_ACCESS_TOKEN_KEY", token)
			// commit writes synchronously, so the token is stored before save returns.
			commit()
		}
	}
}
