/*
 * Creates a contact by handing the ApiContact in Params to the contacts repository and returning
 * the repository's Boolean result unchanged as this use case's result.
 */
package com.garmelix.fresh.domain.usecases.contacts

import com.garmelix.fresh.data.api.entities.ApiContact
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.ContactsRepository

class CreateContact(private val repository: ContactsRepository) : UseCase<Boolean, CreateContact.Params>() {
    override suspend fun run(params: Params) = repository.createContact(params.contact)

    data class Params(
        val contact: ApiContact
    )
}
