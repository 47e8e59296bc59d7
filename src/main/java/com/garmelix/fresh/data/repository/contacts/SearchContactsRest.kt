/*
 * Runs a contact search and returns only the contacts list from the response body. Failures are
 * mapped under the SearchContacts task and rethrown as LegacyRestError, whereas the contact create
 * and delete calls rethrow a plain Exception.
 */
package com.garmelix.fresh.data.repository.contacts

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.SearchContactsRequest
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.katemobile.MessageObjects.ContactResponse

import java.util.ArrayList

class SearchContactsRest(private val api: KateApiService,
                         private val legacyHttpErrorMapper: LegacyHttpErrorMapper) {

    suspend fun get(request: SearchContactsRequest): ArrayList<ContactResponse> {
        try {
            // The list is returned as the response holds it, with no copying or filtering.
            return api.searchContacts(request).contacts
        } catch (throwable: Exception) {
            val mappedError = legacyHttpErrorMapper.processException(throwable, HttpTasks.SearchContacts)

            throw LegacyRestError(mappedError)
        }
    }
}
