/*
 * Turns the activity's onMessagesNextPage into a function value that takes one page of message
 * metadata.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.katemobile.MessageObjects.MessageMetadata

internal class MessagesNextPageHandler(
    private val activity: VoiceMailDetailsActivity,
) : (List<MessageMetadata>) -> Unit {
    override fun invoke(messages: List<MessageMetadata>): Unit = activity.onMessagesNextPage(messages)
}
