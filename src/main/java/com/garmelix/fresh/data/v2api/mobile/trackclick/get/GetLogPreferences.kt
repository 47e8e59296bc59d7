package com.garmelix.fresh.data.v2api.mobile.trackclick.get

import com.garmelix.utils.TrackingDebug

class GetLogPreferences() {
    /**
     * Returns the log held by the TrackingDebug singleton as it stands.
     */
    suspend fun get(): String {
        val log = TrackingDebug.getInstance().log
        return log
    }
}
