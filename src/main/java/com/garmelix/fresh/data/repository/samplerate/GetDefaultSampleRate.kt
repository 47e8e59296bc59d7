/*
 * Contract for reading the default sample rate as a suspending call.
 */
package com.garmelix.fresh.data.repository.samplerate

interface GetDefaultSampleRate {
    suspend fun get(): SampleRate
}
