/*
 * Fetches the cached messages for one folder in the order given by the ordering flag. run takes no
 * input and calls getMessages, which reads three values and passes them to the folder cache: a
 * filter string stored under FILTER_KEY, with an empty default, the folder from
 * getLastMessagesFolder, and the descending-order flag.
 */
package com.garmelix.fresh.domain.usecases.message.sort

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import com.garmelix.fresh.domain.repository.message.GetNewFolderOrderingCache
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessagesByFolderCache
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class GetMessagesByFolderCacheUseCase(
        private val getLastMessagesFolder: GetLastMessagesFolderRepository,
        private val getMessagesByFolderCache: GetMessagesByFolderCache,
        private val getNewFolderOrderingCache: GetNewFolderOrderingCache
) : UseCase<List<MessageMetadata>, UseCase.None>() {

    override suspend fun run(params: None) = getMessages()

    private suspend fun getMessages(): List<MessageMetadata> {
        val filter = Helper.getSetting(KateMobile.getInstance(), FILTER_KEY, "")
        val folder = getLastMessagesFolder.get()
        val isDescending = getNewFolderOrderingCache.isDescending()

        // The folder cache does the selection; the same folder, flag and filter give whatever that
        // cache currently holds.
        return getMessagesByFolderCache.get(
                voiceMailFolder = folder,
                descOrderingOfTimestamp = isDescending,
                filter = filter)
    }
}
