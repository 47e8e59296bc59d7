/*
 * Reads the cached message lists of the folder given by getLastMessagesFolder and passes them to
 * MediaPlayerService for autoplay. Only the NEW folder's list is sorted first, using a comparator
 * whose direction comes from the user's sort setting. Other folders go to autoplay in the order
 * the cache returns. run returns true on every path that completes.
 */
package com.garmelix.fresh.domain.usecases.message.sort

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import com.garmelix.fresh.domain.repository.message.MessagesCacheRepository
import com.garmelix.fresh.ui.voicemail.list.mapper.getVoiceMessagesComparator
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import com.garmelix.mediaplayerservice.MediaPlayerService
import java.util.Collections

class EmitNewDataAndSortIfNewMessages(
    private val getLastMessagesFolder: GetLastMessagesFolderRepository,
    private val messagesCache: MessagesCacheRepository
) : UseCase<Boolean, UseCase.None>() {

    override suspend fun run(params: UseCase.None): Boolean {
        val selectFolder = getLastMessagesFolder.get()

        val comparator = getVoiceMessagesComparator(isDescendingOrder())
        val messages = messagesCache.get(selectFolder)

        if (selectFolder == VoiceMailFolder.NEW) {
            // Sorts in place, so the list from the cache must be mutable at runtime. Autoplay then
            // receives the sorted order.
            Collections.sort(messages, comparator)
        }

        MediaPlayerService.Companion.setVoiceMailsForAutoplay(messages, selectFolder)
        return true
    }

    /**
     * True when the stored sort_order setting equals the newest-to-oldest string. An unset value
     * defaults to that same string, so descending is what applies when nothing has been chosen.
     */
    private fun isDescendingOrder(): Boolean {
        val resources = KateMobile.getInstance().resources
        val recentFirstValue = resources.getString(R.string.sort_newest_to_oldest)

        return Helper.getSetting(
            KateMobile.getInstance(),
            "sort_order",
            recentFirstValue
        ) == recentFirstValue
    }
}
