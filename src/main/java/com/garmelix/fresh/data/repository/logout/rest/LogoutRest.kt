/*
 * Sends a logout request for a Uuid and turns every failure, whether a thrown exception or an
 * unsuccessful response, into a LegacyRestError built by the legacy HTTP error mapper.
 */
package com.garmelix.fresh.data.repository.logout.rest

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.Uuid
import com.garmelix.fresh.domain.errors.LegacyRestError

internal class LogoutRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
) {

    suspend fun execute(uuid: Uuid) {
        try {
            val response = api.logout(uuid)
            if (!response.isSuccessful) {
                // Thrown inside the try so the catch below also maps unsuccessful responses, with
                // the response message as the exception text.
                throw Exception(response.message())
            }
        } catch (exception: Exception) {
            val legacyError = legacyHttpErrorMapper.processException(exception, HttpTasks.Logout)
            throw LegacyRestError(legacyError)
        }
    }
}
