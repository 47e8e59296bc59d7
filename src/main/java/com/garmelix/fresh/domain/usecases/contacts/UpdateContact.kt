/*
 * Updates a contact by passing the ApiContact in Params to the contacts repository and returning
 * the repository's Boolean result unchanged as this use case's result.
 */
package com.garmelix.fresh.domain.usecases.contacts

import com.garmelix.fresh.data.api.entities.ApiContact
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.ContactsRepository

class UpdateContact(private val repository: ContactsRepository) : UseCase<Boolean, UpdateContact.Params>() {
    override suspend fun run(params: Params) = repository.updateContact(params.contact)

    data class Params(
        val contact: ApiContact
    )
}
