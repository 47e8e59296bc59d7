/*
 * Fetches the full contact list from the API with no caching and replaces any exception with one
 * holding the mapper's error text for the ListContacts task.
 */
package com.garmelix.fresh.data.repository.contacts.get

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.katemobile.MessageObjects.ContactResponse

class GetContactsRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) : GetContacts {
    override suspend fun get(): List<ContactResponse> = try {
        api.listContacts()
    } catch (e: Exception) {
        throw Exception(legacyHttpErrorMapper.processException(e, HttpTasks.ListContacts).error)
    }
}
