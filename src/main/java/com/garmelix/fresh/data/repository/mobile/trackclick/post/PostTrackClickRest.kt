/*
 * Serializes a request map with Gson, wraps it under a "batch" key and posts it to the track-click
 * endpoint. Any failure, including one while building the body, is mapped into a LegacyRestError
 * tagged TrackClick.
 */
package com.garmelix.fresh.data.repository.mobile.trackclick.post

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Inject

internal class PostTrackClickRest @Inject constructor(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
    private val gson: Gson
) {

    suspend fun save(request: Map<String, Any?>) {
        try {
            val requestJson = gson.toJson(request)
            val body = createRequest(requestJson)

            val response = api.postTrackClick(request = body)

            // A non-success status is thrown as a plain exception so the catch below handles it
            // together with I/O errors.
            if (!response.isSuccessful) {
                throw Exception(response.message())
            }
        } catch (e: Exception) {
            val data = legacyHttpErrorMapper.processException(e, HttpTasks.TrackClick)
            throw LegacyRestError(data)
        }
    }

    // Wraps the serialized request under a "batch" key.
    private fun createRequest(request: String): RequestBody {
        val batch = JsonObject().apply {
            // Parsing back into a JsonObject requires the serialized map to be a JSON object; for
            // example {"a":1} becomes {"batch":{"a":1}}.
            add("batch", JsonParser().parse(request).asJsonObject)
        }

        return batch.toString().toRequestBody("application/json".toMediaType())
    }
}
