/*
 * Sends a message and its optional files as a multipart form request. post builds the body through
 * createRequest and the part helpers, sends it, and checks the response. Any exception from these
 * steps is reported to Sentry and Crashlytics. It is then rethrown as a plain Exception holding
 * the legacy mapper's error text for the SendAudio task.
 */
package com.garmelix.fresh.data.v2api.messages.send

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.SendAudioRequest

import io.sentry.Sentry
import io.sentry.SentryLevel

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Response

internal class PostMessageRest(
  private val api: KateApiService,
  private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
  private val gson: Gson
) {
  suspend fun post(request: SendAudioRequest) {
    try {
      val requestBody = createRequest(request)
      // An unsuccessful response throws inside this try, so server errors also pass through the
      // reporting and mapping below.
      api.sendMessage(requestBody).throwExceptionIfError()

    } catch (t: Exception) {
      Sentry.withScope { scope ->
        Sentry.setLevel(SentryLevel.INFO)
        Sentry.captureException(t)
      }
      FirebaseCrashlytics.getInstance().recordException(t)
      // Callers see only the mapped error text, because the original exception is not chained as a
      // cause.
      throw Exception(legacyHttpErrorMapper.processException(t, HttpTasks.SendAudio).error)
    }
  }

  private fun Response<Unit>.throwExceptionIfError() {
    if (!isSuccessful) throw Exception(this.getMessage())
  }

  // The error body can only be read once, so it is kept for parsing.
  private fun Response<Unit>.getMessage(): String {
    val errorText = errorBody()?.string()
    // A null or blank error body falls back to the HTTP status message from message().
    return if (!errorText.isNullOrBlank())
      gson.fromJson(
          errorText,
          ErrorBody::class.java
      ).message
    else
      message()
  }

  private fun createRequest(request: SendAudioRequest): RequestBody {
    // Takes the first two components of the request, the message file and then the audio file;
    // either may be null.
    val (message, audio) = request
    val builder = MultipartBody.Builder().setType("multipart/form-data".toMediaType())

    // The JSON part is always added first, and each file part is added only when its file is
    // non-null.
    builder.addPart(createJsonPart(request))
    if (message != null) builder.addPart(createMessagePart(message))
    if (audio != null) builder.addPart(createImagePart(audio))

    return builder.build()
  }

  private fun createMessagePart(message: File): MultipartBody.Part {
    val requestBody = message.asRequestBody("application/octet-stream".toMediaType())
    return MultipartBody.Part.createFormData("attached_files", message.name, requestBody)
  }

  private fun createJsonPart(request: SendAudioRequest): MultipartBody.Part {
    val json = gson.toJson(request)
    val requestBody = json.toRequestBody("application/json".toMediaType())
    return MultipartBody.Part.createFormData("jsonData", null, requestBody)
  }

  private fun createImagePart(audio: File): MultipartBody.Part {
    val requestBody = audio.asRequestBody("application/octet-stream".toMediaType())
    // The audio file is sent under the form field named photo, with its own file name.
    return MultipartBody.Part.createFormData("photo", audio.name, requestBody)
  }

  data class ErrorBody(
    val message: String
  )
}
