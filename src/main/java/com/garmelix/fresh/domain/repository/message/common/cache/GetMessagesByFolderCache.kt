/*
 * Suspending query of cached messages for one VoiceMailFolder, returning a list of
 * MessageMetadata.
 */
package com.garmelix.fresh.domain.repository.message.common.cache

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.katemobile.MessageObjects.MessageMetadata

interface GetMessagesByFolderCache {
    /**
     * Callers that omit the ordering flag get descending timestamp order by default.
     */
    suspend fun get(voiceMailFolder: VoiceMailFolder, descOrderingOfTimestamp: Boolean = true, filter: String = ""): List<MessageMetadata>
}
