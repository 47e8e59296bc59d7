/*
 * Abstracts storing the default SampleRate as a suspend call.
 */
package com.garmelix.fresh.data.samplerate

interface SetDefaultSampleRate {

    suspend fun set(sampleRate : SampleRate)

}
