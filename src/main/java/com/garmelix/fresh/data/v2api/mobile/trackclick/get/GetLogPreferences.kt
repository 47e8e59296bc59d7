/*
 * Returns the tracking log text held by the TrackingDebug singleton.
 */
package com.garmelix.fresh.data.v2api.mobile.trackclick.get

import com.garmelix.utils.TrackingDebug

class GetLogPreferences() {
    suspend fun get(): String {
        return TrackingDebug.getInstance().log
    }
}
