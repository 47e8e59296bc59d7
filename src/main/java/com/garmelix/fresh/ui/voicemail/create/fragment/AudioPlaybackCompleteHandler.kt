/*
 * Relays the playback-complete flag to onAudioPlaybackComplete unchanged, so both true and false
 * reach the fragment.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

internal class AudioPlaybackCompleteHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("complete") Boolean, Unit> {
    override fun invoke(complete: Boolean) {
        delegate.onAudioPlaybackComplete(complete)
    }
}
