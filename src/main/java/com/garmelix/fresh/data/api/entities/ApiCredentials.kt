package com.garmelix.fresh.data.api.entities

import com.google.gson.annotations.SerializedName

/**
 * DTO for sending username/password credentials to the Fresh API.
 */
data class ApiCredentials(
    @SerializedName("identity") val identity: String,
    @SerializedName("password") val password: String
)
