/*
 * Passes each FFT byte array to updateVisualizerFFT on the fragment's visualizer, reading the
 * visualizer from the fragment on every call.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

internal class VisualizerFftCallback(
    private val delegate: CreateVoiceMailFragment
) : Function2<@ParameterName("bytes") ByteArray, @ParameterName("length") Int, Unit> {
    override fun invoke(bytes: ByteArray, length: Int) {
        delegate.visualizer.updateVisualizerFFT(bytes)
    }
}
