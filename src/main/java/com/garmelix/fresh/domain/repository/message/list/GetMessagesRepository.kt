/*
 * A single suspend call that returns the message lists of a folder as a non-null list.
 */
package com.garmelix.fresh.domain.repository.message.list

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.katemobile.MessageObjects.MessageList

interface GetMessagesRepository {
    suspend fun get(selectFolder: VoiceMailFolder): List<MessageList>
}
