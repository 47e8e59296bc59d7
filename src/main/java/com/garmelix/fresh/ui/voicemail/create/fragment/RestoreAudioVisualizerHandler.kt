/*
 * Forwards a nullable raw audio file path to tryRestoreAudioVisualizerState; null is passed
 * through, not filtered out.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

internal class RestoreAudioVisualizerHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("state") String?, Unit> {
    override fun invoke(audioRawFilePath: String?) {
        delegate.tryRestoreAudioVisualizerState(audioRawFilePath)
    }
}
