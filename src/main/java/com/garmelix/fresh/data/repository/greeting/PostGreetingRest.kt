/*
 * Uploads a greeting file to the API as a multipart form request. post builds the body through the
 * File extensions createRequest and createMessagePart, then sends it. Every failure, including one
 * while building the body or a non-successful status, is mapped with HttpTasks.SaveGreeting and
 * rethrown as LegacyRestError.
 */
package com.garmelix.fresh.data.repository.greeting

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class PostGreetingRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    suspend fun post(file: File) {
        try {
            val body = file.createRequest()
            val response = api.postGreeting(body)

            // Nothing is returned on success, so callers learn of failure only through the thrown
            // error.
            if (!response.isSuccessful) throw Exception(response.message())
        } catch (e: Exception) {
            val mappedError = legacyHttpErrorMapper.processException(
                e, HttpTasks.SaveGreeting
            )
            throw LegacyRestError(mappedError)
        }
    }

    private fun File.createRequest(): RequestBody {
        val builder = MultipartBody.Builder()
            .setType("multipart/form-data".toMediaType())

        val part = createMessagePart()
        builder.addPart(part)

        return builder.build()
    }

    private fun File.createMessagePart(): MultipartBody.Part {
        val mediaType = "application/octet-stream".toMediaType()
        val body = asRequestBody(mediaType)

        // The part uses the form field "greeting" and the file's own name as filename, and sends
        // the raw bytes as octet-stream.
        return MultipartBody.Part.createFormData(
            name = "greeting",
            filename = name,
            body = body
        )
    }
}
