/*
 * Relays each SendAudioRequest unchanged to onSendAudio, so the fragment's send step can be
 * registered wherever a one-argument callback is expected.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import com.garmelix.fresh.domain.entities.SendAudioRequest

internal class SendAudioHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("sendAudioRequest") SendAudioRequest, Unit> {
    override fun invoke(sendAudioRequest: SendAudioRequest) {
        delegate.onSendAudio(sendAudioRequest)
    }
}
