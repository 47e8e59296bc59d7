/*
 * Sends a tracking request for a remote audio item by id and ignores the response body. Any
 * failure, including a non-successful HTTP status, goes through the legacy error mapper under the
 * TrackRemoteAudio task and is rethrown as LegacyRestError.
 */
package com.garmelix.fresh.data.v2api.messages.track

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.errors.NetworkNotAvailableError

class TrackMessageFromAWSRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    @Throws(LegacyRestError::class, NetworkNotAvailableError::class)
    suspend fun get(
        id: String
    ) {
        try {
            val response = api.trackRemoteAudio(id)
            // A non-successful status becomes an exception carrying the HTTP message, so it is
            // caught and mapped the same way as transport errors.
            if (!response.isSuccessful) throw Exception(response.message())
        } catch (e: Exception) {
            throw LegacyRestError(legacyHttpErrorMapper.processException(e, HttpTasks.TrackRemoteAudio))
        }
    }
}
