/*
 * Returns the profile photo file, and downloads it through the API only when no file exists yet at
 * the path from getProfilePhoto().
 */
package com.garmelix.fresh.data.v2api.photo.profile.get

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.api.tryWriteToFile
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import java.io.File
import retrofit2.HttpException

class GetProfilePhotoRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    //throws Exception
    suspend fun get(): File {
        // Any failure, including the HttpException for an unsuccessful response, is mapped by
        // legacyHttpErrorMapper and rethrown as a plain Exception carrying the mapped error.
        return try {
            val file = getProfilePhoto()

            if (file.exists())
                return file

            val response = api.getProfilePhoto()

            if (response.isSuccessful)
                response.tryWriteToFile(file.path)
            else
                throw HttpException(response)
        } catch (e: Exception) {
            val exception = legacyHttpErrorMapper.processException(e, HttpTasks.GetPhoto)
            throw Exception(exception.error)
        }
    }
}
