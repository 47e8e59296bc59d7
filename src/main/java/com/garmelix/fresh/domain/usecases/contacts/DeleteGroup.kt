/*
 * Deletes a group by passing its string id from Params to the contacts repository and returning
 * the Boolean it gives back.
 */
package com.garmelix.fresh.domain.usecases.contacts

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.ContactsRepository

class DeleteGroup(private val repository: ContactsRepository) : UseCase<Boolean, DeleteGroup.Params>() {
    override suspend fun run(params: Params) = repository.deleteGroup(params.groupId)

    data class Params(
        val groupId: String
    )
}
