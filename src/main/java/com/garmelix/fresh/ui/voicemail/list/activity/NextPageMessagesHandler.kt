/*
 * Sends each list of MessageMetadata to the activity's onNextPageMessages, kept apart from
 * ListMessagesHandler, which calls onListMessages.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.katemobile.MessageObjects.MessageMetadata

class NextPageMessagesHandler(private val activity: VoiceMailsActivity) : (List<MessageMetadata>) -> Unit {
    override fun invoke(messages: List<MessageMetadata>) {
        activity.onNextPageMessages(messages)
    }

}
