/*
 * Implements MobileRepository purely by delegation: each override forwards its argument unchanged
 * to one injected helper and returns that helper's result. The class adds no caching, mapping or
 * error handling of its own. Any such behaviour comes from the helpers, for example the choice
 * between the cache-backed and the REST settings reads.
 */
package com.garmelix.fresh.data.repository.mobile

import com.garmelix.fresh.data.repository.mobile.settings.get.GetMobileSettings
import com.garmelix.fresh.data.repository.mobile.settings.get.rest.GetMobileSettingsRest
import com.garmelix.fresh.data.repository.mobile.settings.save.inconsistent.rest.SaveMobileSettingsInconsistentRest
import com.garmelix.fresh.data.repository.mobile.trackclick.get.GetLogPreferences
import com.garmelix.fresh.data.repository.mobile.trackclick.get.GetTrackClickMemory
import com.garmelix.fresh.data.repository.mobile.trackclick.post.PostMobileDebugRest
import com.garmelix.fresh.data.repository.mobile.trackclick.post.PostTrackClickRest
import com.garmelix.fresh.data.repository.mobile.trackclick.post.PostTrackLoginRest
import com.garmelix.fresh.domain.entities.SavePushNotificationData
import com.garmelix.fresh.domain.entities.tracking.TrackLogin
import com.garmelix.fresh.domain.repository.MobileRepository
import com.garmelix.katemobile.MobileSettings

internal class V2ApiMobileRepository(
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
     * Reads through GetMobileSettings, the helper used for the cache-backed path.
     */
    override suspend fun getMobileSettingsBackedByCache(): MobileSettings {
        return getMobileSettings.get()
    }

    /**
     * Reads through GetMobileSettingsRest, not through the cache-backed helper used above.
     */
    override suspend fun getMobileSettings(): MobileSettings {
        return getMobileSettingsRest.get()
    }

    override suspend fun saveMobileSettingsInconsistent(
        request: SavePushNotificationData
    ) {
        saveMobileSettingsInconsistent.post(request)
    }

    /**
     * The map may hold null values and is passed on as is. The cached map returned by
     * getTrackClickFromCache is typed with non-null values.
     */
    override suspend fun saveTrackClick(request: Map<String, Any?>) {
        postTrackClick.save(request)
    }

    override suspend fun getTrackClickFromCache(): Map<String, Any> {
        return getTrackClick.get()
    }

    /**
     * Returns the log text from GetLogPreferences; postMobileDebug sends a caller-supplied string
     * through a separate REST helper.
     */
    override suspend fun getLog(): String {
        return getLogPreferences.get()
    }

    override suspend fun postMobileDebug(request: String) {
        postMobileDebugRest.post(request)
    }

    override suspend fun postTrackLogin(request: TrackLogin) {
        postTrackLoginRest.post(request)
    }
}
