/*
 * Deletes a contact by id and returns true only for a successful HTTP response. A failed response
 * or any exception is mapped under the DeleteContact task and rethrown as a plain Exception with
 * the mapped text.
 */
package com.garmelix.fresh.data.repository.contacts

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper

class DeleteContactRest(private val api: KateApiService,
                        private val legacyHttpErrorMapper: LegacyHttpErrorMapper) {

    suspend fun get(contactId: String): Boolean {
        try {
            val response = api.deleteContact(contactId)

            if (response.isSuccessful) {
                return true
            } else {
                throw Exception(response.message())
            }
        } catch (throwable: Exception) {
            val legacyHttpErrorMapper = legacyHttpErrorMapper.processException(throwable, HttpTasks.DeleteContact)

            throw Exception(legacyHttpErrorMapper.error)
        }
    }
}
