/*
 * Sends a group update to the API and returns true on success; otherwise it throws. A single
 * ApiGroupUpdateData object supplies both the id argument and the request data.
 */
package com.garmelix.fresh.data.repository.groups

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.ApiGroupUpdateData
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper

class UpdateGroupRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {


    suspend fun get(
        updateData:ApiGroupUpdateData
    ): Boolean {

        try {
            // The id is read from the update data itself, so callers must set it before calling.
            val id = updateData.id
            val response = api.updateGroup(id, data = updateData)

            if (response.isSuccessful) {
                return true
            } else throw Exception(response.message())

        } catch (e: Exception) {
            // Failures are mapped with HttpTasks.UpdateGroup, and only the mapped error text is
            // kept.
            throw Exception(
                legacyHttpErrorMapper.processException(
                    e, HttpTasks.UpdateGroup
                ).error
            )
        }
    }
}
