/*
 * Writes the OAuth access token into the MYPREFS preferences under the string-resource key that
 * GetOAuthTokenPreferences reads.
 */
package com.garmelix.fresh.data.repository.token.oauth.preferences

import android.annotation.SuppressLint
import android.content.Context
import com.garmelix.fresh.data.repository.token.oauth.SaveOAuthToken
import com.garmelix.katemobile.R

class SaveOAuthTokenPreferences(private val context: Context) : SaveOAuthToken {

    // Save the access token to preferences
    override suspend fun save(token: String?) {
        @SuppressLint("CommitPrefEdits") val prefs = context.getSharedPreferences("MYPREFS", 0).edit()
        // A null token removes the key instead of storing a value.
        prefs.putString(context.getString(R.string.oauth_access_token), token)
        prefs.commit()
    }
}
