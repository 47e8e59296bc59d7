/*
 * Fetches the voicemail list for one folder by its string name. The other request parameters keep
 * the API's defaults, and no page counter is read or changed.
 */
package com.garmelix.fresh.data.v2api.messages.byPage

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.repository.message.list.GetMessagesRepository
import com.garmelix.katemobile.MessageObjects.MessageList

internal class GetMessagesRest(
        private val api: KateApiService,
        private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) : GetMessagesRepository{
    override suspend fun get(selectFolder: VoiceMailFolder): List<MessageList> {
        try {
            return api.getVoiceMessagesInformation(folder = selectFolder.stringName)
        }catch (error: Exception){
            // Any failure is mapped with the ListVM task and surfaced as LegacyRestError, so
            // callers handle a single error type.
            val backgroundData = legacyHttpErrorMapper.processException(error, HttpTasks.ListVM)
            throw LegacyRestError(backgroundData)
        }
    }
}
