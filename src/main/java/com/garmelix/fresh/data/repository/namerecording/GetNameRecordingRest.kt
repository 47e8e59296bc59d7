/*
 * Downloads the name recording into a local audio file and returns that file. Any failure, whether
 * network, HTTP status or writing, removes the file and becomes a LegacyRestError.
 */
package com.garmelix.fresh.data.repository.namerecording

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.api.tryWriteToFile
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.local.messages.createAudioFile
import com.garmelix.fresh.domain.errors.LegacyRestError
import retrofit2.HttpException
import java.io.File

internal const val NAME_RECORDING_FILE_NAME = "NAME_RECORDING_FILE_NAME"

internal class GetNameRecordingRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    suspend fun get(): File {
        val file = createAudioFile(NAME_RECORDING_FILE_NAME)

        try {
            val res = api.getNameRecording()
            if (res.isSuccessful) {
                return res.tryWriteToFile(file.path)
            }

            // A non-successful response is thrown as HttpException, so the catch block below
            // handles it the same way as network or write failures.
            throw HttpException(res)
        } catch (ex: Exception) {
            // Removes a partly written or empty file, so a failed download leaves no stale
            // recording for later reads.
            if (file.exists()) {
                file.delete()
            }
            // The mapper gets the original exception, including the HttpException thrown above,
            // tagged with the GetNameRecording task.
            val error = legacyHttpErrorMapper.processException(ex, HttpTasks.GetNameRecording)
            throw LegacyRestError(error)
        }
    }
}
