/*
 * Posts a new contact and returns true on success. Every failure, including a non-successful HTTP
 * response, ends as a plain Exception carrying only the error text mapped under the AddContact
 * task.
 */
package com.garmelix.fresh.data.repository.contacts

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.ApiContact
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper

class CreateContactRest(private val api: KateApiService,
                        private val legacyHttpErrorMapper: LegacyHttpErrorMapper) {
    suspend fun get(contact: ApiContact): Boolean {
        try {
            val response = api.createContact(contact)

            if (response.isSuccessful) {
                return true
            } else {
                // This is thrown inside the try, so the response message is also routed through
                // the error mapper below instead of reaching the caller directly.
                throw Exception(response.message())
            }
        } catch (throwable: Exception) {
            val legacyHttpErrorMapper = legacyHttpErrorMapper.processException(throwable, HttpTasks.AddContact)

            throw Exception(legacyHttpErrorMapper.error)
        }
    }
}
