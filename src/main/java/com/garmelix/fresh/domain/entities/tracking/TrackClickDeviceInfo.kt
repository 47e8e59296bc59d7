/*
 * A smaller device record holding only the OS release and model from Build.
 */
package com.garmelix.fresh.domain.entities.tracking

import android.os.Build
import com.google.gson.annotations.SerializedName

data class TrackClickDeviceInfo(
    @SerializedName("os_version")
    val osVersion: String = Build.VERSION.RELEASE,
    val model: String = Build.MODEL
)
