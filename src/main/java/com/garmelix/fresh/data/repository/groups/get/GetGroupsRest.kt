/*
 * Fetches contact groups from the API service, turning any failure into a plain Exception via the
 * legacy HTTP error mapper.
 */
package com.garmelix.fresh.data.repository.groups.get

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse

class GetGroupsRest(private val api: KateApiService,
                    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) : GetGroups {
    override suspend fun get(): List<ContactGroupResponse> {
        return try {
            api.listGroups()
        } catch (exception: Exception) {
            // Only the mapped error text survives into the rethrown exception.
            val types = legacyHttpErrorMapper.processException(exception, HttpTasks.ListGroups)
            throw Exception(types.error)
        }
    }
}
