/*
 * Carries the app version, serialized as app_version, with a fixed default.
 */
package com.garmelix.fresh.domain.entities.tracking

import com.google.gson.annotations.SerializedName

data class AppInfo(
    @SerializedName("app_version")
    val appVersion: String = "7.106"
)
