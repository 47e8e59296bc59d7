/*
 * A single suspend getter that returns the last messages folder as a VoiceMailFolder.
 */
package com.garmelix.fresh.domain.repository

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder

interface GetLastMessagesFolderRepository {
    suspend fun get(): VoiceMailFolder
}
