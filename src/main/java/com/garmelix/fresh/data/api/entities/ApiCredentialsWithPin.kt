package com.garmelix.fresh.data.api.entities

import com.google.gson.annotations.SerializedName

/**
 * DTO for sending username/password/PIN credentials to the Fresh API.
 */
data class ApiCredentialsWithPin(
    @SerializedName("identity") val identity: String,
    @SerializedName("password") val password: String,
    @SerializedName("pin") val pin: String,
)
