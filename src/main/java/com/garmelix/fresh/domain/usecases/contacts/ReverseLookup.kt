/*
 * Looks up accounts for a phone number by passing the number and an optional link account type to
 * the contacts repository, then returns the repository's FoundAccount list.
 */
package com.garmelix.fresh.domain.usecases.contacts

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.FoundAccount
import com.garmelix.fresh.domain.repository.ContactsRepository

class ReverseLookup(private val repository: ContactsRepository) :
    UseCase<List<FoundAccount>, ReverseLookup.Params>() {

    override suspend fun run(params: Params) = repository.reverseLookup(params.phoneNumber, params.linkAccountType)

    data class Params(val phoneNumber: String, val linkAccountType: Int? = null)
}
