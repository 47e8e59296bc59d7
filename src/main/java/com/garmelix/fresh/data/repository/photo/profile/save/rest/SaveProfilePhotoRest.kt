/*
 * Uploads a photo file to the server as a single multipart form part and turns any failure into a
 * LegacyRestError. save builds the body through createRequest, which wraps the part made by
 * createPhotoPart. It then calls the API and checks the response.
 */
package com.garmelix.fresh.data.repository.photo.profile.save.rest

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.photo.profile.save.SaveProfilePhoto
import com.garmelix.fresh.domain.errors.LegacyRestError
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class SaveProfilePhotoRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) : SaveProfilePhoto {

    /**
     * Exceptions raised while building the request, sending it or judging the response are all
     * caught. Each is rethrown as LegacyRestError, with data mapped for the UploadProfilePic task.
     */
    override suspend fun save(photoPath: String) {
        try {
            val response = api.savePhoto(
                createRequest(photoPath = photoPath)
            )

            // An unsuccessful response is turned into an exception carrying its message, so it
            // takes the same mapping path as network errors.
            if (response.isSuccessful.not())
                throw Exception(response.message())
        } catch (e: Exception) {
            throw LegacyRestError(
                backgroundData = legacyHttpErrorMapper.processException(
                    e,
                    HttpTasks.UploadProfilePic
                )
            )
        }
    }

    /**
     * The form-data media type is set explicitly, and the body holds exactly one part.
     */
    private fun createRequest(photoPath: String): RequestBody {
        val multipart = MultipartBody.Builder()
            .setType("multipart/form-data".toMediaType())

        multipart.addPart(createPhotoPart(photoPath = photoPath))
        return multipart.build()
    }

    /**
     * The part is named "photo" and uses the file's own name as its filename. asRequestBody reads
     * the file only when the body is written, so a missing file fails during the API call, inside
     * save's try.
     */
    private fun createPhotoPart(photoPath: String): MultipartBody.Part {
        val photo = File(photoPath)
        return MultipartBody.Part.createFormData(
            "photo",
            photo.name,
            photo.asRequestBody("application/octet-stream".toMediaType())
        )
    }

}
