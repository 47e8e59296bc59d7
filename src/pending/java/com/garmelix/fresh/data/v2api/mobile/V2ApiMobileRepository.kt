/*
 * Implements MobileRepository by forwarding each call to exactly one injected source, adding no
 * state or logic of its own. Settings can be read through the GetMobileSettings abstraction or
 * straight from REST. Tracking and debug data are posted over REST, while click data and logs are
 * read from memory or preferences.
 */
package com.garmelix.fresh.data.v2api.mobile

import com.garmelix.fresh.data.v2api.mobile.settings.get.GetMobileSettings
import com.garmelix.fresh.data.v2api.mobile.settings.get.rest.GetMobileSettingsRest
import com.garmelix.fresh.data.v2api.mobile.settings.save.inconsistent.rest.SaveMobileSettingsInconsistentRest
import com.garmelix.fresh.data.v2api.mobile.trackclick.get.GetLogPreferences
import com.garmelix.fresh.data.v2api.mobile.trackclick.get.GetTrackClickMemory
import com.garmelix.fresh.data.v2api.mobile.trackclick.post.PostMobileDebugRest
import com.garmelix.fresh.data.v2api.mobile.trackclick.post.PostTrackClickRest
import com.garmelix.fresh.data.v2api.mobile.trackclick.post.PostTrackLoginRest
import com.garmelix.fresh.domain.entities.SavePushNotificationData
import com.garmelix.fresh.domain.entities.tracking.TrackLogin
import com.garmelix.fresh.domain.repository.MobileRepository
import com.garmelix.katemobile.MobileSettings

class V2ApiMobileRepository(
    private val getMobileSettings: GetMobileSettings,
    private val getMobileSettingsRest: GetMobileSettingsRest,
    private val saveMobileSettingsInconsistent: SaveMobileSettingsInconsistentRest,
    private val postTrackClick: PostTrackClickRest,
    private val getTrackClick: GetTrackClickMemory,
    private val getLogPreferences: GetLogPreferences,
    private val postMobileDebugRest: PostMobileDebugRest,
    private val postTrackLoginRest: PostTrackLoginRest
) : MobileRepository {

    /**
     * Any caching comes from the injected GetMobileSettings implementation, since this method only
     * delegates to it.
     */
    override suspend fun getMobileSettingsBackedByCache(): MobileSettings =
        getMobileSettings.get()

    /**
     * Always calls the REST source, skipping any cache, and does not store the result.
     */
    override suspend fun getMobileSettings(): MobileSettings =
        getMobileSettingsRest.get()

    /**
     * Posts the push data without touching any cached copy of the settings.
     */
    override suspend fun saveMobileSettingsInconsistent(request: SavePushNotificationData) {
        saveMobileSettingsInconsistent.post(request)
    }

    override suspend fun saveTrackClick(request: Map<String, Any>) {
        postTrackClick.save(request)
    }

    /**
     * A null result from the in-memory store is passed through unchanged.
     */
    override suspend fun getTrackClickFromCache(): Map<String, Any>? =
        getTrackClick.get()

    override suspend fun getLog(): String? =
        getLogPreferences.get()

    override suspend fun postMobileDebug(request: String) {
        postMobileDebugRest.post(request)
    }

    override suspend fun postTrackLogin(request: TrackLogin) {
        postTrackLoginRest.post(request)
    }

}
