/*
 * Suspending fetch of a MessageMetadata list for one VoiceMailFolder, with no page argument.
 */
package com.garmelix.fresh.domain.repository.message.common.remote.list

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.katemobile.MessageObjects.MessageMetadata

interface GetMessagesRepository {
    suspend fun get(selectFolder: VoiceMailFolder): List<MessageMetadata>
}
