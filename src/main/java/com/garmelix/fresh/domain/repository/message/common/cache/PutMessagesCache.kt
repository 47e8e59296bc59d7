/*
 * Suspending write that stores a list of MessageMetadata under the given VoiceMailFolder.
 */
package com.garmelix.fresh.domain.repository.message.common.cache

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.katemobile.MessageObjects.MessageMetadata

interface PutMessagesCache {
    suspend fun put(data: List<MessageMetadata>, voiceMailFolder: VoiceMailFolder)
}
