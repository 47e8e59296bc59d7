/*
 * Fetches one caller-chosen page of the voicemail list for a folder. The page counter that the
 * next-page repository advances is neither read nor updated here.
 */
package com.garmelix.fresh.data.v2api.messages.byPage

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.repository.message.list.GetMessagesSinglePageRepository
import com.garmelix.katemobile.MessageObjects.MessageList

internal class GetMessagesSingePageRest(
        private val api: KateApiService,
        private val legacyHttpErrorMapper: LegacyHttpErrorMapper
): GetMessagesSinglePageRepository{
    override suspend fun get(selectFolder: VoiceMailFolder, page: Int): List<MessageList> {
        try {
            // The page goes to the API unchanged. No range check happens here, so 0 or a negative
            // value is sent as is.
            return api.getVoiceMessagesInformation(folder = selectFolder.stringName, page = page)
        }catch (error: Exception){
            // The error is mapped with the same ListVM task as the other list fetches, so all of
            // them report failures alike.
            val backgroundData = legacyHttpErrorMapper.processException(error, HttpTasks.ListVM)
            throw LegacyRestError(backgroundData)
        }
    }
}
