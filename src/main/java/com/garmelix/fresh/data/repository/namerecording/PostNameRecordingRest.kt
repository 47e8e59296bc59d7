/*
 * Uploads a recording file as a multipart form request and wraps any failure in a LegacyRestError.
 * post builds the body through createRequest, which adds the single part from createMessagePart,
 * then sends it.
 */
package com.garmelix.fresh.data.repository.namerecording

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

internal class PostNameRecordingRest(private val api: KateApiService, private val legacyHttpErrorMapper: LegacyHttpErrorMapper) {
    suspend fun post(file: File) {
        try {
            val request = createRequest(file)
            val res = api.postNameRecording(request)

            if (!res.isSuccessful) {
                // Unlike the download path, a failed status is thrown as a plain Exception that
                // carries only the response message, not an HttpException.
                throw Exception(res.message())
            }
        } catch (ex: Exception) {
            // This also catches the exception thrown just above, so bad statuses and transport
            // errors share one mapping path.
            val error = legacyHttpErrorMapper.processException(ex, HttpTasks.SaveNameRecording)
            throw LegacyRestError(error)
        }
    }

    private fun createRequest(file: File): RequestBody {
        val builder = MultipartBody.Builder().setType("multipart/form-data".toMediaType())

        builder.addPart(createMessagePart(file))

        return builder.build()
    }

    private fun createMessagePart(file: File): MultipartBody.Part {
        val body = file.asRequestBody("application/octet-stream".toMediaType())
        // The file goes under the form field "recording" with its own file name. It is sent as raw
        // octet-stream bytes whatever its audio format.
        return MultipartBody.Part.createFormData("recording", file.name, body)
    }
}
