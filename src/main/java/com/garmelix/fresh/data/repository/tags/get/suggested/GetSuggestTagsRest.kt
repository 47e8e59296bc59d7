/*
 * Fetches tag suggestions for a search string from the API. Any exception the call throws is
 * rethrown as a LegacyRestError, which the error mapper builds from that exception and the
 * SuggestTags task.
 */
package com.garmelix.fresh.data.repository.tags.get.suggested

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.Tag
import com.garmelix.fresh.domain.errors.LegacyRestError

class GetSuggestTagsRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
) {

    suspend fun get(
        search: String
    ): List<Tag> {
        try {
            return api.getSuggestTags(search)
        } catch (e: Exception) {
            throw LegacyRestError(legacyHttpErrorMapper.processException(e, HttpTasks.SuggestTags))
        }
    }
}
