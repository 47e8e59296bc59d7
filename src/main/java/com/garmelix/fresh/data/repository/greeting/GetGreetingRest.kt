/*
 * Downloads the greeting from the API into a local file and returns that file. A file named
 * GREETING_FILE_NAME is prepared first, and on success the response body is written to its path.
 * Any failure is passed through the legacy error mapper tagged HttpTasks.GetGreeting and rethrown
 * as LegacyRestError.
 */
package com.garmelix.fresh.data.repository.greeting

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.tryWriteToFile
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.local.messages.createAudioFile
import com.garmelix.fresh.domain.errors.LegacyRestError
import retrofit2.HttpException
import java.io.File

class GetGreetingRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {

    suspend fun get() : File {
        val file = createAudioFile(GREETING_FILE_NAME)

        try {
            val response = api.getGreeting()
            // A non-successful status becomes an HttpException, so it reaches the same catch as
            // network errors.
            if (response.isSuccessful) {
                return response.tryWriteToFile(file.path)

            } else throw HttpException(response)

        } catch (e: Exception) {
            // Removes the file so none is left behind after a failed download.
            if (file.exists()) {
                file.delete()
            }
            val mappedError = legacyHttpErrorMapper.processException(
                e, HttpTasks.GetGreeting
            )
            throw LegacyRestError(mappedError)
        }
    }
}
