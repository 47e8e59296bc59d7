/*
 * Creates a group by passing the ApiGroupCreateData in Params to the contacts repository and
 * returning the repository's Boolean result unchanged as this use case's result.
 */
package com.garmelix.fresh.domain.usecases.contacts

import com.garmelix.fresh.data.api.entities.ApiGroupCreateData
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.ContactsRepository

class CreateGroup(private val repository: ContactsRepository) : UseCase<Boolean, CreateGroup.Params>() {
    override suspend fun run(params: Params) = repository.createGroup(params.data)

    data class Params(
        val data: ApiGroupCreateData
    )
}
