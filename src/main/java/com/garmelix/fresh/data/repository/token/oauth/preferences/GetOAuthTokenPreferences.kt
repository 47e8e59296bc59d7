/*
 * Reads the OAuth access token through Helper.getSetting, using the key held in a string resource
 * that SaveOAuthTokenPreferences also writes.
 */
package com.garmelix.fresh.data.repository.token.oauth.preferences

import android.content.Context
import com.garmelix.fresh.data.repository.token.oauth.GetOAuthToken
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R

class GetOAuthTokenPreferences(private val context: Context) : GetOAuthToken {

    // Get the access token from preferences
    override suspend fun get(): String {
        return Helper.getSetting(context, context.getString(R.string.oauth_access_token), "")
    }
}
