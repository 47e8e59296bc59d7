/*
 * Uploads a greeting file as a multipart form request. The request has a single "greeting" part
 * that carries the file's raw bytes as octet-stream under the file's own name.
 */
package com.garmelix.fresh.data.v2api.greeting

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class PostGreetingRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    suspend fun post(greeting: File) {
        try {
            val response = api.postGreeting(createRequest(greeting))

            // This is thrown inside the try so that a failed response reaches the mapper with the
            // SaveGreeting task, as transport errors do. Both then surface as LegacyRestError.
            if (!response.isSuccessful) throw Exception(response.message())
        } catch (e: Exception) {
            throw LegacyRestError(legacyHttpErrorMapper.processException(e, HttpTasks.SaveGreeting))
        }
    }

    private fun createRequest(file: File) = MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .apply { addPart(createMessagePart(file)) }
        .build()

    private fun createMessagePart(file: File): MultipartBody.Part {
        // The body is built from the File itself, so the file must still exist when the request is
        // sent.
        return MultipartBody.Part.createFormData("greeting", file.name,
            file.asRequestBody("application/octet-stream".toMediaType())
        )
    }
}
