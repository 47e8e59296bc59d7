/*
 * Hands a single MessageMetadata to the activity's onMessageFlagPlayed each time it is invoked,
 * with no filtering.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.katemobile.MessageObjects.MessageMetadata

class MessageFlagPlayedHandler(private val activity: VoiceMailsActivity) : (MessageMetadata) -> Unit {
    override fun invoke(message: MessageMetadata) {
        activity.onMessageFlagPlayed(message)
    }

}
