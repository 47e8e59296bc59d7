/*
 * Builds the click-tracking payload from KateMobile's stored track-click info and adds app and
 * device descriptors.
 */
package com.garmelix.fresh.data.v2api.mobile.trackclick.get

import com.garmelix.fresh.domain.entities.tracking.AppInfo
import com.garmelix.fresh.domain.entities.tracking.TrackClickDeviceInfo
import com.garmelix.katemobile.KateMobile

class GetTrackClickMemory() {
    suspend fun get(): Map<String, Any> {
        val data = KateMobile.getInstance().prepareForStorageAllTrackClickInfo()
        // Existing "app_info" or "device_info" entries are overwritten with freshly built objects.
        data["app_info"] = AppInfo()
        data["device_info"] = TrackClickDeviceInfo()
        return data
    }
}
