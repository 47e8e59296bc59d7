/*
 * Describes the running device from android.os.Build values, which Kotlin reads as defaults each
 * time an instance is built.
 */
package com.garmelix.fresh.domain.entities.tracking

import android.os.Build
import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("model_specifics")
    val modelSpecifics: String = "${Build.PRODUCT}(${Build.DISPLAY})",
    @SerializedName("os_version")
    val osVersion: String = Build.VERSION.RELEASE,
    val platform: String = "android",
    val model: String = Build.MODEL,
    val profiling: TrackLoginProfiling? = null
)
