/*
 * Reads the JWT stored in MYPREFS under the jwt key, and returns an empty string when it is unset.
 */
package com.garmelix.fresh.data.repository.token.preferences

import android.content.Context
import com.garmelix.fresh.domain.repository.GetJwtForAwsRepository

/**
 * Shared with PutJwtForAwsPreferences, so both classes must use this same key.
 */
const val JWT_FOR_AWS_PREFERENCES_KEY = "jwt"

class GetJwtForAwsPreferences(private val context: Context) : GetJwtForAwsRepository {

    override suspend fun get(): String {
        // Get prefs.
        val sharedPref = context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
        val jwtFromAws = sharedPref.getString(JWT_FOR_AWS_PREFERENCES_KEY, "")
        return jwtFromAws!!
    }
}
