/*
 * Suspend operations that each change one field of a cached message, its note, folder or flag, by
 * message id.
 */
package com.garmelix.fresh.domain.repository.message

import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder

interface TaggedMessagesCacheRepository {
    suspend fun updateNote(id: String, note: String)
    suspend fun updateFolder(id: String, folder: VoiceMailFolder)
    suspend fun updateFlag(id: String, flag: VoiceMailFlag)
}
