/*
 * Posts a TrackLogin object to the mobile track-login endpoint and maps any failure into a
 * LegacyRestError tagged TrackLogin.
 */
package com.garmelix.fresh.data.repository.mobile.trackclick.post

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.tracking.TrackLogin
import com.garmelix.fresh.domain.errors.LegacyRestError
import javax.inject.Inject

internal class PostTrackLoginRest @Inject constructor(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {

    suspend fun post(request: TrackLogin) {
        try {
            // Unlike the other posters, this one builds no JSON body; the TrackLogin object goes
            // to the API call directly.
            val response = api.postMobileTrackLogin(request = request)
            // Non-success replies are thrown so they follow the same error mapper path as network
            // errors.
            if (!response.isSuccessful) {
                throw Exception(response.message())
            }
        } catch (e: Exception) {
            val data = legacyHttpErrorMapper.processException(e, HttpTasks.TrackLogin)
            throw LegacyRestError(data)
        }
    }
}
