/*
 * Suspending remote fetch of the next page of MessageMetadata for a folder.
 */
package com.garmelix.fresh.domain.repository.message.common.remote.list

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.errors.NetworkNotAvailableError
import com.garmelix.katemobile.MessageObjects.MessageMetadata

interface GetMessagesNextPageRepository {
    /**
     * Declared so that Java callers see LegacyRestError and NetworkNotAvailableError as checked
     * exceptions.
     */
    @Throws(LegacyRestError::class, NetworkNotAvailableError::class)
    suspend fun get(selectFolder: VoiceMailFolder): List<MessageMetadata>
}
