/*
 * Sends an audio message to the server as one multipart form-data request. post builds the body
 * with createRequest, sends it with api.sendMessage, and then checks the response with
 * throwExceptionIfError and getMessage. The body always holds a JSON part with the whole
 * serialized request. It also holds an audio file part and an image file part when those files are
 * present. Any failure along the way is reported to Sentry and Crashlytics, then rethrown as a
 * plain Exception carrying the text chosen by legacyHttpErrorMapper.
 */
package com.garmelix.fresh.data.repository.messages.send

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.SendAudioRequest
import io.sentry.Sentry
import io.sentry.SentryLevel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import java.io.File

class PostMessageRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
    private val gson: Gson
) {
    suspend fun post(
        request: SendAudioRequest
    ) {
        try {
            val body = createRequest(request)
            val result = api.sendMessage(body)

            // A Retrofit call that returns Response does not throw on a non-2xx status, so this
            // check is what sends server errors into the catch block below.
            throwExceptionIfError(result)

        } catch (e: Exception) {
            // The INFO level is set inside withScope, so it tags only this capture and leaves the
            // level of later events unchanged.
            Sentry.withScope {
                Sentry.setLevel(SentryLevel.INFO)

                Sentry.captureException(e)
            }

            FirebaseCrashlytics.getInstance().recordException(e)

            // Every failure passes through the mapper, including the Exception thrown with the
            // server's message, and callers see only the mapped error text, not the original
            // exception type.
            val error = legacyHttpErrorMapper.processException(e, HttpTasks.SendAudio)

            throw Exception(error.error)
        }
    }

    private fun throwExceptionIfError(result: Response<Unit>) {
        if (!result.isSuccessful) {
            val message = getMessage(result)

            throw Exception(message)
        }
    }

    /**
     * Uses the "message" field of the JSON error body when there is one; a missing, empty or
     * whitespace-only body falls back to the HTTP status message. If the body is not valid JSON,
     * Gson throws, and that exception reaches post's catch like any other failure.
     */
    private fun getMessage(result: Response<Unit>): String {
        val json = result.errorBody()?.string()

        return if (json.isNullOrBlank()) {
            result.message()
        } else {
            gson.fromJson(json, ErrorBody::class.java).message
        }
    }

    private fun createRequest(
        request: SendAudioRequest
    ): RequestBody {
        val message = request.message
        val image = request.image

        val builder = MultipartBody.Builder()
            .setType("multipart/form-data".toMediaType())

        // create part with the request as JSON
        builder.addPart(createJsonPart(request))

        // create part with audio file
        if (message != null)
            builder.addPart(createMessagePart(message))

        // create part with image file
        if (image != null)
            builder.addPart(createImagePart(image))

        return builder.build()
    }

    /**
     * The audio file is sent under the form field "attached_files" with its own file name and a
     * generic octet-stream type.
     */
    private fun createMessagePart(
        message: File
    ): MultipartBody.Part {
        val body = message
            .asRequestBody("application/octet-stream".toMediaType())

        return MultipartBody.Part
            .createFormData("attached_files", message.name, body)
    }

    private fun createJsonPart(
        request: SendAudioRequest
    ): MultipartBody.Part {
        val json = gson.toJson(request)
        val body = json.toRequestBody("application/json".toMediaType())

        // A null file name makes this a plain form field named "jsonData" whose content is typed
        // application/json.
        return MultipartBody.Part.createFormData("jsonData", null, body)
    }

    /**
     * The parameter named audio receives request.image; the file goes out under the field "photo"
     * as octet-stream.
     */
    private fun createImagePart(audio: File): MultipartBody.Part {
        val imageBody = audio.asRequestBody("application/octet-stream".toMediaType())

        return MultipartBody.Part.createFormData("photo", audio.name, imageBody)
    }

    /**
     * Only the message field is read from the error JSON; Gson ignores any other fields.
     */
    data class ErrorBody(val message: String)
}
