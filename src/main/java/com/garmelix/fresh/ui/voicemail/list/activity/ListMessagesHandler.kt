/*
 * Hands every list of MessageMetadata, empty lists included, straight to the activity's
 * onListMessages callback.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.katemobile.MessageObjects.MessageMetadata

class ListMessagesHandler(private val activity: VoiceMailsActivity) : (List<MessageMetadata>) -> Unit {
    override fun invoke(messages: List<MessageMetadata>) {
        activity.onListMessages(messages)
    }

}
