/*
 * Loads one page of message lists for a folder, with the page chosen by its index.
 */
package com.garmelix.fresh.domain.repository.message.list

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.katemobile.MessageObjects.MessageList

interface GetMessagesSinglePageRepository {
    suspend fun get(selectFolder: VoiceMailFolder, page: Int): List<MessageList>
}
