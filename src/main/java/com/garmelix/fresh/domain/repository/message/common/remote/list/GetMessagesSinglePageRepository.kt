/*
 * Suspending fetch of one page of MessageMetadata for a folder, where the caller picks the page by
 * an Int.
 */
package com.garmelix.fresh.domain.repository.message.common.remote.list

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.katemobile.MessageObjects.MessageMetadata

interface GetMessagesSinglePageRepository {
    suspend fun get(selectFolder: VoiceMailFolder, page: Int): List<MessageMetadata>
}
