/*
 * Gson result: jwt comes from the X-Session-Token key, plus a refresh token.
 */
package com.garmelix.fresh.domain.entities

import com.google.gson.annotations.SerializedName

data class ExchangeOAuthToJwtResult(
        @SerializedName("X-Session-Token") val jwt: String,
        @SerializedName("refresh_token") val refreshToken: String
)
