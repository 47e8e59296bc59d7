/*
 * Returns the TrackingDebug singleton's current log text, read fresh on each call.
 */
package com.garmelix.fresh.data.repository.mobile.trackclick.get

import com.garmelix.utils.TrackingDebug
import javax.inject.Inject

internal class GetLogPreferences @Inject constructor() {
    suspend fun get(): String {
        return TrackingDebug.getInstance().log
    }
}
