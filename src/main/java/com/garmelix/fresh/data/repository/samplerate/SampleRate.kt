package com.garmelix.fresh.data.repository.samplerate

/**
 * Recording sample rates the user can choose; value is in Hz.
 */
enum class SampleRate(val value: Int) {
    Hz44100(44100),
    Hz22050(22050)
}
