/*
 * Fetches the tags attached to one message, looked up by id, from the API. Any exception the call
 * throws is rethrown as a LegacyRestError built by the error mapper with the GetMessageTags task,
 * so callers see one error type.
 */
package com.garmelix.fresh.data.repository.tags.get.byMessage

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.Tag
import com.garmelix.fresh.domain.errors.LegacyRestError

class GetTagsForMessageRest(
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
) {

    suspend fun get(
        messageId: String
    ): List<Tag> {
        try {
            return api.getTagsForMessage(messageId)
        } catch (e: Exception) {
            throw LegacyRestError(legacyHttpErrorMapper.processException(e, HttpTasks.GetMessageTags))
        }
    }
}
