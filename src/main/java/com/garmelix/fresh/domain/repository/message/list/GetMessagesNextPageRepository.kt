/*
 * Fetches the next page of message lists for a folder. The result may be null.
 */
package com.garmelix.fresh.domain.repository.message.list

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.errors.NetworkNotAvailableError
import com.garmelix.katemobile.MessageObjects.MessageList

interface GetMessagesNextPageRepository {
    @Throws(LegacyRestError::class, NetworkNotAvailableError::class)
    suspend fun get(selectFolder: VoiceMailFolder): List<MessageList>?
}
