/*
 * Exposes a contacts group update as a use case, whose run passes the update data to the
 * repository unchanged.
 */
package com.garmelix.fresh.domain.usecases.contacts

import com.garmelix.fresh.data.api.entities.ApiGroupUpdateData
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.ContactsRepository

class UpdateGroup(private val repository: ContactsRepository) :
    UseCase<Boolean, UpdateGroup.Params>() {
    override suspend fun run(params: Params): Boolean = repository.updateGroup(params.contact)

    /**
     * The Boolean result of run comes straight from repository.updateGroup for this data.
     */
    data class Params(val contact: ApiGroupUpdateData)
}
