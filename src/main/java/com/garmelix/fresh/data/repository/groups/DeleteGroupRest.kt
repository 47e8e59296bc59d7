/*
 * Deletes the group with the given id through the API and returns true on success. Failures are
 * mapped with HttpTasks.DeleteGroup and rethrown as a plain Exception whose message is the mapped
 * error, so the original exception type is dropped.
 */
package com.garmelix.fresh.data.repository.groups

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper

class DeleteGroupRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    suspend fun get(groupId: String): Boolean {
        try {
            val response = api.deleteGroup(groupId)
            if (response.isSuccessful) {
                return true
            } else throw Exception(response.message())
        } catch (e: Exception) {
            throw Exception(
                legacyHttpErrorMapper.processException(
                    e, HttpTasks.DeleteGroup
                ).error
            )
        }
    }
}
