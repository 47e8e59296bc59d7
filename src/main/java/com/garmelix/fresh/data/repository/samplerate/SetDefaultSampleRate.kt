/*
 * Contract for storing a new default sample rate as a suspending call.
 */
package com.garmelix.fresh.data.repository.samplerate

interface SetDefaultSampleRate {
    suspend fun set(sampleRate: SampleRate)
}
