package com.garmelix.fresh.data.repository.messages.audio

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.tryWriteToFile
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.katemobile.BackgroundData

import java.io.File

import retrofit2.HttpException

class GetAudioFileRest(private val api: KateApiService, private val legacyHttpErrorMapper: LegacyHttpErrorMapper) {

    /**
     * Deletes any partly written file on every failure, then maps it as GetAudio and rethrows as
     * LegacyRestError.
     */
    suspend fun get(id: String, file: File): File {
        try {
            // response
            val response = api.getAudioFile(id)

            // check if the response was successful
            if (!response.isSuccessful)
                // Throwing here sends non-2xx responses through the same cleanup and mapping as
                // network or write errors.
                throw HttpException(response)

            // write the file to path
            return response.tryWriteToFile(file.path)
        } catch (e: Exception) {
            // delete the file if it exists
            if (file.exists()) file.delete()

            // process exception and throw rest error
            val mappedError: BackgroundData = legacyHttpErrorMapper.processException(e, HttpTasks.GetAudio)
            throw LegacyRestError(mappedError)
        }
    }
}
