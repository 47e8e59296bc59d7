/*
 * Builds the progress text shown while messages are flagged, with one plural resource per flag.
 */
package com.garmelix.fresh.ui.voicemail.list.composition

import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

/**
 * Loading text while messages are flagged, e.g. "Marking 2 messages as urgent…".
 */
fun getFlagMessageProgressMessage(flag: VoiceMailFlag, messagesCount: Int): String {
    val pluralsId = when (flag) {
        VoiceMailFlag.URGENT -> R.plurals.marking_messages_urgent
        VoiceMailFlag.UNPLAYED -> R.plurals.marking_messages_unplayed
        VoiceMailFlag.PLAYED -> R.plurals.marking_messages_played
    }
    // messagesCount both chooses the plural form and fills the placeholder, e.g. 1 gives the
    // singular text with 1 in it.
    return KateMobile.getInstance().resources.getQuantityString(pluralsId, messagesCount, messagesCount)
}
