/*
 * Sends an edited contact to the API under its own id and returns true on success; every failure
 * leaves as an exception, never as false.
 */
package com.garmelix.fresh.data.v2api.contacts

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.ApiContact
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper

class UpdateContactRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    suspend fun get(contact: ApiContact): Boolean {
        try {
            val response = api.updateContact(contact.id, contact)
            return if (!response.isSuccessful) {
                // This throw is caught just below, so a non-successful response goes through the
                // same mapper as a network error, and its message is replaced by the mapped error
                // text.
                throw Exception(response.message())
            } else true
        } catch (throwable: Exception) {
            val error = legacyHttpErrorMapper.processException(
                throwable,
                HttpTasks.UpdateContact
            )
            throw Exception(error.error)
        }
    }
}
