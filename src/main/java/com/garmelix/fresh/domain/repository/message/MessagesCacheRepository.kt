/*
 * Declares suspend operations on a cache of message lists keyed by voicemail folder and message
 * id. Because getFolders returns a list, one id can be held in several folders at once.
 */
package com.garmelix.fresh.domain.repository.message

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.katemobile.MessageObjects.MessageList

interface MessagesCacheRepository {
    suspend fun update(folder: VoiceMailFolder, messageMetadata: MessageList)

    suspend fun update(messageMetadata: MessageList)

    suspend fun get(folder: VoiceMailFolder): List<MessageList>

    suspend fun delete(folder: VoiceMailFolder, id: String)

    suspend fun deleteFromAllFoldersExcept(folder: VoiceMailFolder, id: String)

    suspend fun get(folder: VoiceMailFolder, id: String): MessageList?

    suspend fun getFolders(id: String): List<VoiceMailFolder>

    /**
     * Looks up by id alone without naming a folder, and yields null when nothing is found.
     */
    suspend fun get(id: String): MessageList?
}
