/*
 * Returns the list from the contacts repository's getContactsBackedByCache as is; the use case
 * takes no input, so its parameter type is UseCase.None.
 */
package com.garmelix.fresh.domain.usecases.contacts

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.repository.ContactsRepository
import com.garmelix.katemobile.MessageObjects.ContactResponse

class GetContactsBackedByCache(private val repository: ContactsRepository) : UseCase<List<ContactResponse>, None>() {
    override suspend fun run(params: None) = repository.getContactsBackedByCache()
}
