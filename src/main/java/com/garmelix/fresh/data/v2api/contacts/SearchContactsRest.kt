/*
 * Searches contacts through the API service and returns the contact list from its response; any
 * exception is passed to the legacy error mapper, tagged as a contact search, and rethrown as a
 * LegacyRestError.
 */
package com.garmelix.fresh.data.v2api.contacts

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.SearchContactsRequest
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.katemobile.MessageObjects.ContactResponse

class SearchContactsRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    suspend fun get(request: SearchContactsRequest): ArrayList<ContactResponse> {
        try {
            return api.searchContacts(request).contacts
        } catch (throwable: Exception) {
            val error = legacyHttpErrorMapper.processException(
                throwable,
                HttpTasks.SearchContacts
            )
            // Callers receive the mapped error wrapped in LegacyRestError, not the original
            // exception.
            throw LegacyRestError(error)
        }
    }
}
