/*
 * Sends a prebuilt JSON string to the mobile debug endpoint and turns every failure into a
 * LegacyRestError tagged as a TrackDebug task.
 */
package com.garmelix.fresh.data.repository.mobile.trackclick.post

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Inject

internal class PostMobileDebugRest @Inject constructor(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {

    suspend fun post(request: String) {
        try {
            // The string is sent as is, with no parsing or validation.
            val body = request.toRequestBody("application/json".toMediaType())

            val response = api.postMobileDebug(request = body)

            // A non-success response becomes an exception that carries the HTTP message, so it
            // reaches the same error mapper as network errors.
            if (!response.isSuccessful) {
                throw Exception(response.message())
            }
        } catch (e: Exception) {
            val data = legacyHttpErrorMapper.processException(e, HttpTasks.TrackDebug)
            throw LegacyRestError(data)
        }
    }
}
