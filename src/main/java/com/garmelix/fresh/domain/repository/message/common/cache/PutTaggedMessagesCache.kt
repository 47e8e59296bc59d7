/*
 * Suspending write of MessageMetadata for a folder; it has the same signature as PutMessagesCache
 * but is a separate type.
 */
package com.garmelix.fresh.domain.repository.message.common.cache

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.katemobile.MessageObjects.MessageMetadata

interface PutTaggedMessagesCache {
    suspend fun put(data: List<MessageMetadata>, voiceMailFolder: VoiceMailFolder)
}
