package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.katemobile.MessageObjects.MessageMetadata

/**
 * Forwards the list to onSortMessages, as SortMessagesSecondHandler does.
 */
class SortMessagesHandler(private val activity: VoiceMailsActivity) : (List<MessageMetadata>) -> Unit {
    override fun invoke(messages: List<MessageMetadata>) {
        activity.onSortMessages(messages)
    }

}
