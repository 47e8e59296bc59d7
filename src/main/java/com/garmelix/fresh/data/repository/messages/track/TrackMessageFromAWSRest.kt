/*
 * Asks the server to track a remote audio item by its id, and reports any failure as a
 * LegacyRestError built by legacyHttpErrorMapper.
 */
package com.garmelix.fresh.data.repository.messages.track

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
            val result = api.trackRemoteAudio(id)

            // A non-successful response becomes an Exception with the status message, so it is
            // mapped the same way as network exceptions in the catch below.
            if (!result.isSuccessful)
                throw Exception(result.message())

        } catch (e: Exception) {
            val error = legacyHttpErrorMapper.processException(
                e,
                HttpTasks.TrackRemoteAudio
            )

            throw LegacyRestError(error)
        }
    }
}
