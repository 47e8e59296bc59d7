/*
 * Function value that hands one message's metadata to the activity's processAudioFile method and
 * returns nothing.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.katemobile.MessageObjects.MessageMetadata

internal class VoiceMailDetailsActivityOnCreate4(
    private val activity: VoiceMailDetailsActivity,
) : (MessageMetadata) -> Unit {
    override fun invoke(p1: MessageMetadata): Unit = activity.processAudioFile(p1)
}
