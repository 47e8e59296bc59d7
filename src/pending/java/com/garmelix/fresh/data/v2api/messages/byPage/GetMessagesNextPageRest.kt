/*
 * Loads the voicemail list page that follows the last loaded one for the current location
 * snapshot, then advances the stored page counter. Callers walk the list by calling get
 * repeatedly. Every exception is mapped with the ListVM task and rethrown as LegacyRestError.
 */
package com.garmelix.fresh.data.v2api.messages.byPage

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.errors.NetworkNotAvailableError
import com.garmelix.fresh.domain.repository.message.list.GetMessagesNextPageRepository
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageList

internal class GetMessagesNextPageRest(
        private val api: KateApiService,
        private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
        private val app: KateMobile
) : GetMessagesNextPageRepository {
    @Throws(LegacyRestError::class, NetworkNotAvailableError::class)
    override suspend fun get(selectFolder: VoiceMailFolder): List<MessageList> {
        try {
            // A missing location snapshot fails the !! with a NullPointerException, which the
            // catch turns into a LegacyRestError like any other failure.
            val subId = app.snapshots["location"]!! as String

            val nextLastPage = app.lastPage + 1
            val response = api.getVoiceMessagesInformation(subId, selectFolder, nextLastPage)

            // Written only after the request returns, so a failed call leaves the counter as it
            // was. For example, lastPage 3 fetches page 4 and stores 4, while a failure means the
            // next call asks for page 4 again.
            KateMobile.getInstance().lastPage = nextLastPage

            return response
        }catch (error: Exception){
            val backgroundData = legacyHttpErrorMapper.processException(error, HttpTasks.ListVM)
            throw LegacyRestError(backgroundData)
        }
    }
}
