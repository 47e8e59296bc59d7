/*
 * Downloads a message's audio into a given file and turns any failure into a LegacyRestError. get
 * sends the AWS JWT from shared preferences and the file name as headers, writes a successful body
 * to the file with tryWriteToFile, and on any exception deletes the file before
 * LegacyHttpErrorMapper maps the error for the GetAudio task.
 */
package com.garmelix.fresh.data.aws

import android.content.Context
import com.garmelix.fresh.data.api.AWSApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.api.tryWriteToFile
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.token.preferences.JWT_FOR_AWS_PREFERENCES_KEY
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.katemobile.BackgroundData
import java.io.File
import retrofit2.HttpException

/**
 * Downloads a message's audio from the AWS host, which finds it by the filename header.
 */
class GetAudioFileAWS(
    private val awsApiService: AWSApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
    private val context: Context
) {

    suspend fun get(fileName: String, file: File): File {
        try {
            val headers = mapOf(
                AUTHORIZATION_HEADER to getJwtForAws(),
                FILENAME_HEADER to fileName
            )
            val response = awsApiService.getAudioFile(headers)

            // A non-2xx response is thrown as HttpException so the catch below maps it like any
            // other failure.
            if (!response.isSuccessful)
                throw HttpException(response)

            return response.tryWriteToFile(file.path)
        } catch (e: Exception) {
            // Removes anything partly written before the failure, so a failed download does not
            // leave a truncated audio file at this path.
            if (file.exists()) file.delete()

            val mappedError: BackgroundData = legacyHttpErrorMapper.processException(e, HttpTasks.GetAudio)
            throw LegacyRestError(mappedError)
        }
    }

    // The AWS JWT saved with the account (setting "jwt"); empty when none was saved.
    private fun getJwtForAws(): String =
        context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
            .getString(JWT_FOR_AWS_PREFERENCES_KEY, "") ?: ""

    companion object {
        private const val AUTHORIZATION_HEADER = "authorizationtoken"
        private const val FILENAME_HEADER = "filename"
    }
}
