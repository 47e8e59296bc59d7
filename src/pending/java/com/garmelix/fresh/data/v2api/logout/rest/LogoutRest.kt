/*
 * Logs out the session for a Uuid, turning call failures and unsuccessful responses alike into a
 * LegacyRestError.
 */
package com.garmelix.fresh.data.v2api.logout.rest

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.Uuid
import com.garmelix.fresh.domain.errors.LegacyRestError

class LogoutRest(private val api: KateApiService, private val legacyHttpErrorMapper: LegacyHttpErrorMapper) {

    suspend fun execute(uuid: Uuid) {
        try {
            api.logout(uuid).also {
                // An unsuccessful response becomes a plain Exception carrying its message, so the
                // catch below maps it the same way as a thrown call failure.
                if (!it.isSuccessful) {
                    throw Exception(it.message())
                }
            }
        } catch (e: Exception) {
            // The mapper's result is tagged HttpTasks.Logout.
            throw LegacyRestError(
                backgroundData = legacyHttpErrorMapper.processException(
                    t = e,
                    httpTask = HttpTasks.Logout
                )
            )
        }
    }

}
