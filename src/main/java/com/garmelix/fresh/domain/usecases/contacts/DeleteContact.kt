/*
 * Deletes a contact by passing its string id from Params to the contacts repository and returning
 * the Boolean it gives back.
 */
package com.garmelix.fresh.domain.usecases.contacts

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.ContactsRepository

class DeleteContact(private val repository: ContactsRepository) : UseCase<Boolean, DeleteContact.Params>() {
    override suspend fun run(params: Params) = repository.deleteContact(params.contactId)

    data class Params(
        val contactId: String
    )
}
