/*
 * Sends a remove-tag request through the API service and turns any failure, whether a thrown call
 * or a non-success response, into a LegacyRestError built by the error mapper for RemoveTag.
 */
package com.garmelix.fresh.data.repository.tags.post.remove

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.usecases.tags.RemoveTagFromMessage

class RemoveTagFromMessageRest(private val api: KateApiService, private val legacyHttpErrorMapper: LegacyHttpErrorMapper) {

    suspend fun remove(request: RemoveTagFromMessage.Params) {
        try {
            val response = api.removeTagFromMessage(request)
            if (!response.isSuccessful) {
                val errorString = response.message()
                // Thrown inside the try so the catch below maps it the same way as a failed call.
                throw Exception(errorString)
            }
        } catch (e: Exception) {
            throw LegacyRestError(legacyHttpErrorMapper.processException(e, HttpTasks.RemoveTag))
        }
    }
}
