/*
 * Declares suspend calls for click and login tracking, mobile debug posts, mobile settings and a
 * log string. Click tracking data is an untyped map that is saved and later read back from the
 * cache. Settings can be fetched either directly or through the cache-backed variant.
 */
package com.garmelix.fresh.domain.repository

import com.garmelix.fresh.domain.entities.SavePushNotificationData
import com.garmelix.fresh.domain.entities.tracking.TrackLogin
import com.garmelix.katemobile.MobileSettings

interface MobileRepository {

    suspend fun saveTrackClick(request: Map<String, Any?>)

    suspend fun postTrackLogin(request: TrackLogin)

    suspend fun getTrackClickFromCache(): Map<String, Any?>

    suspend fun postMobileDebug(request: String)

    suspend fun getMobileSettings(): MobileSettings

    suspend fun getMobileSettingsBackedByCache(): MobileSettings

    suspend fun saveMobileSettingsInconsistent(request: SavePushNotificationData)

    suspend fun getLog(): String
}
