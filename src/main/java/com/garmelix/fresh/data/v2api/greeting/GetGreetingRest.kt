/*
 * Downloads the greeting audio into a temporary file named with GREETING_FILE_NAME and returns the
 * written file. A failed response is turned into an HttpException so that it takes the same
 * failure path as a transport error.
 */
package com.garmelix.fresh.data.v2api.greeting

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.tryWriteToFile
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.local.messages.createAudioFile
import com.garmelix.fresh.domain.errors.LegacyRestError
import retrofit2.HttpException
import java.io.File

class GetGreetingRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    suspend fun get(): File {
        val temporaryFile = createAudioFile(GREETING_FILE_NAME)

        try {
            val response = api.getGreeting()

            if (!response.isSuccessful) throw HttpException(response)
            return response.tryWriteToFile(temporaryFile.path)
        } catch (e: Exception) {
            // The file is created before the request, so a failure would leave it on disk.
            // Deleting it here prevents that, and the mapped error is then rethrown as
            // LegacyRestError.
            if (temporaryFile.exists()) temporaryFile.delete()
            throw LegacyRestError(legacyHttpErrorMapper.processException(e, HttpTasks.GetGreeting))
        }
    }
}
