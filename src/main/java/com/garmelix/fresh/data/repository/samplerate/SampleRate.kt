package com.garmelix.fresh.data.repository.samplerate

/**
 * Recording sample rates the user can choose; value is in Hz.
 */
enum class SampleRate(val value: Int) {
    Hz44100(44100),
    Hz22050(22050)
}

/**
 * Linear scan; throws IndexOutOfBoundsException when no SampleRate constant has this value.
 */
fun getSampleRateByValue(value: Int): SampleRate =
    SampleRate.values().firstOrNull { it.value == value } ?: throw IndexOutOfBoundsException()
