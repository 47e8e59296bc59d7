/*
 * Gson-read login result: a refresh token from refresh_token, a locked flag, and an optional
 * reason string.
 */
package com.garmelix.fresh.data.api.entities

import com.google.gson.annotations.SerializedName

data class LoginResponse(
        @SerializedName("refresh_token")
        val refreshToken: String,
        val locked: Boolean,
        val reason: String?
)
