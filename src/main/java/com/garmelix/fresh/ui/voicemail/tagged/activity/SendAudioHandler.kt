/*
 * Wraps the activity as a function that hands each SendAudioRequest to onSendAudio unchanged.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import com.garmelix.fresh.domain.entities.SendAudioRequest

class SendAudioHandler(private val activity: TaggedVoiceMailsActivity) :
    (SendAudioRequest) -> Unit {
    override fun invoke(request: SendAudioRequest) {
        activity.onSendAudio(request)
    }
}
