/*
 * Function value that passes a list of message metadata, unchanged, to the activity's
 * onMoveMessage handler.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.katemobile.MessageObjects.MessageMetadata

internal class VoiceMailDetailsActivityOnCreate5(
    private val activity: VoiceMailDetailsActivity,
) : (List<MessageMetadata>) -> Unit {
    override fun invoke(p1: List<MessageMetadata>): Unit = activity.onMoveMessage(p1)
}
