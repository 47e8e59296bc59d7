/*
 * Moves a message to another folder through the API and turns any failure into a LegacyRestError
 * carrying a mapped message. Failures include a thrown call and a non-success HTTP response.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.rest.move

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import javax.inject.Inject
import retrofit2.Response

class MoveMessageRest @Inject constructor(
        private val api: KateApiService,
        private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {

    suspend fun get(id: String, toFolder: String) {
        val response: Response<*>
        try {
            response = api.moveMessage(id, toFolder)
            // A non-2xx reply is thrown here so that the catch below handles it the same way as a
            // network or parsing exception.
            if (!response.isSuccessful) {
                throw Exception(response.message())
            }
        } catch (e: Exception) {
            // Every caught exception passes through the mapper tagged with HttpTasks.MoveMessage,
            // including the one thrown just above.
            val errorMessage = legacyHttpErrorMapper.processException(e, HttpTasks.MoveMessage)
            throw LegacyRestError(errorMessage)
        }
    }
}
