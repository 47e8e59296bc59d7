/*
 * Returns the profile photo file and downloads it only when nothing exists at the path from
 * getProfilePhoto. Any failure, including a non-success HTTP response, is mapped by
 * legacyHttpErrorMapper under HttpTasks.GetPhoto and rethrown as LegacyRestError.
 */
package com.garmelix.fresh.data.repository.photo.profile.get

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.tryWriteToFile
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import java.io.File
import retrofit2.HttpException

class GetProfilePhotoRest(
	private val api: KateApiService,
	private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {


	suspend fun get(): File {
		try {
			getProfilePhoto().apply {
				if (exists()) {
					return this
				} else {
					return api.getProfilePhoto().let { response ->
						if (response.isSuccessful)
							response.tryWriteToFile(path)
						else
							throw HttpException(response)

					}
				}
			}
		} catch (e: Exception) {
			// This catches more than network errors, because failures in the existence check or
			// the file write are mapped the same way.
			val error = legacyHttpErrorMapper.processException(e, HttpTasks.GetPhoto)
			throw LegacyRestError(error)
		}
	}
}
