/*
 * Sends one contact update to the API and turns any exception into a new Exception whose message
 * is the mapper's error text.
 */
package com.garmelix.fresh.data.repository.contacts

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.ApiContact
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper

class UpdateContactRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    suspend fun get(contact: ApiContact): Boolean = try {
        val response = api.updateContact(contact.id, contact)
        if (response.isSuccessful) {
            true
        } else {
            // Thrown inside the try, so the catch below maps failed HTTP responses as well.
            throw Exception(response.message())
        }
    } catch (e: Exception) {
        throw Exception(legacyHttpErrorMapper.processException(e, HttpTasks.UpdateContact).error)
    }
}
