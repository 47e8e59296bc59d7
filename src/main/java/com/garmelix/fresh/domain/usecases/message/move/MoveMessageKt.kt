/*
 * Derives a message's folder from its flags: deleted wins over saved, and neither flag yields
 * INBOX, so NEW is never produced.
 */
@file:JvmName("MoveMessageKt")

package com.garmelix.fresh.domain.usecases.message.move

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.katemobile.MessageObjects.MessageMetadata

val MessageMetadata.folder: VoiceMailFolder
    get() {
        return when {
            deleted -> VoiceMailFolder.DELETED
            saved -> VoiceMailFolder.SAVED
            else -> VoiceMailFolder.INBOX
        }
    }
