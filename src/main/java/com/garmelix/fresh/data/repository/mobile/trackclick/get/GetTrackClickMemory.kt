/*
 * Builds the track-click payload from all stored track-click info in KateMobile, plus newly
 * created app and device info objects.
 */
package com.garmelix.fresh.data.repository.mobile.trackclick.get

import com.garmelix.fresh.domain.entities.tracking.AppInfo
import com.garmelix.fresh.domain.entities.tracking.TrackClickDeviceInfo
import com.garmelix.katemobile.KateMobile
import javax.inject.Inject

internal class GetTrackClickMemory @Inject constructor() {
    suspend fun get(): Map<String, Any> {
        val info: MutableMap<String, Any> = KateMobile.getInstance().prepareForStorageAllTrackClickInfo()
        // put replaces any entries already under these two keys in the map that KateMobile
        // returned.
        return info.apply {
            put("app_info", AppInfo())
            put("device_info", TrackClickDeviceInfo())
        }
    }
}
