/*
 * Sends the id and flag from PostMessageFlag.Params to the API and returns nothing on success,
 * turning any Exception into a LegacyRestError.
 */
package com.garmelix.fresh.data.repository.messages.flag

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag
import com.garmelix.katemobile.BackgroundData

class PostMessageFlagRest(private val api: KateApiService, private val legacyHttpErrorMapper: LegacyHttpErrorMapper) {
    suspend fun post(request: PostMessageFlag.Params)  {
        try {
            // response
            val response = api.postMessageFlag(request.id, request.flag)

            // check if the response was successful
            if (!response.isSuccessful)
                // A response outside the successful status range becomes a plain Exception
                // carrying the HTTP status message. It then goes through the same catch as network
                // failures and reaches the mapper tagged FlagMessage.
                throw Exception(response.message())
        } catch (e: Exception) {
            // process exception and throw rest error
            val mappedError: BackgroundData = legacyHttpErrorMapper.processException(e, HttpTasks.FlagMessage)
            throw LegacyRestError(mappedError)
        }
    }
}
