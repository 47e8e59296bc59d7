package com.garmelix.fresh.ui.voicemail.list.composition

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

import java.util.Locale

/**
 * Loading text while messages move to a folder. SAVED gets its own wording; other folders name the
 * folder, capitalized ("Moving 3 messages to Deleted…").
 */
fun getMoveMessageLoadingText(toFolder: VoiceMailFolder, messagesCount: Int): String {
    val resources = KateMobile.getInstance().resources
    return if (toFolder == VoiceMailFolder.SAVED) {
        resources.getQuantityString(R.plurals.saving_messages, messagesCount, messagesCount)
    } else {
        val folderName = toFolder.stringName.replaceFirstChar { it.titlecase(Locale.getDefault()) }
        resources.getQuantityString(R.plurals.moving_messages_to_template, messagesCount, messagesCount, folderName)
    }
}
