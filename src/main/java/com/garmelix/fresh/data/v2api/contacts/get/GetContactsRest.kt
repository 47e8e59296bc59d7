/*
 * Fetches contacts from the API. Any exception goes to the legacy error mapper with the
 * ListContacts task. What is thrown is a plain Exception carrying only the mapped error, not the
 * original exception.
 */
package com.garmelix.fresh.data.v2api.contacts.get

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.katemobile.MessageObjects.ContactResponse

class GetContactsRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) : GetContacts {
    override suspend fun get(): List<ContactResponse> {
        return try {
            api.listContacts()
        } catch (e: Exception) {
            val errorInfo = legacyHttpErrorMapper.processException(e, HttpTasks.ListContacts)
            throw Exception(errorInfo.error)
        }
    }
}
