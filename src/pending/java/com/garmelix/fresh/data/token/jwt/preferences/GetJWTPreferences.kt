/*
 * Reads the access token from the same preference file and key that the saver writes.
 */
package com.garmelix.fresh.data.token.jwt.preferences

import android.content.Context

import com.garmelix.fresh.data.token.jwt.GetJWT

class GetJWTPreferences(private val context: Context) : GetJWT {
	override suspend fun get(): String {
		val sharedPref = context.getSharedPreferences(
			"MYPREFS", Context.MODE_PRIVATE
		)
		return sharedPref.getString("JWT_ACCESS_TOKEN_KEY", "")!!
	}
}
