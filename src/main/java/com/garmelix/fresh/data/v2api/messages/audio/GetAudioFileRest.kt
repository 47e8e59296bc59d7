/*
 * Downloads an audio file by id and writes the response body to the given file, returning that
 * file. Any failure, including a non-success status, deletes the target file and is rethrown as
 * LegacyRestError built from the GetAudio error mapping.
 */
package com.garmelix.fresh.data.v2api.messages.audio

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.tryWriteToFile
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import retrofit2.HttpException
import java.io.File

internal class GetAudioFileRest(
        private val api: KateApiService,
        private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    suspend fun get(id: String, file: File): File {

        try {
            val audio = api.getAudioFile(id)
            if(audio.isSuccessful){

                return audio.tryWriteToFile(file.path)
            }else{
                // Thrown inside the try on purpose, so the catch below handles a non-success
                // status exactly like a network or write failure.
                throw HttpException(audio)
            }

        }catch (error: Exception){
            // Drop any partially written file before reporting the error
            if(file.exists()) file.delete()
            val backgroundData = legacyHttpErrorMapper.processException(error, HttpTasks.GetAudio)
            throw LegacyRestError(backgroundData)
        }
    }
}
