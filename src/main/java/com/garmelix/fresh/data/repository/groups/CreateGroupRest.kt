/*
 * Creates a group through the API and reports success as true. Any failure, whether an HTTP status
 * or a thrown exception, is mapped with HttpTasks.AddGroup and rethrown as a plain Exception
 * carrying only the mapped error text.
 */
package com.garmelix.fresh.data.repository.groups

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.ApiGroupCreateData
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper

class CreateGroupRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {

    /**
     * This never returns false, because every failure throws.
     */
    suspend fun get(
        data: ApiGroupCreateData
    ): Boolean {

        try {
            val response = api.createGroup(data)

            if (response.isSuccessful) {
                return true
            } else throw Exception(response.message())

        } catch (e: Exception) {
            throw Exception(
                legacyHttpErrorMapper.processException(
                    e, HttpTasks.AddGroup
                ).error
            )
        }
    }
}
