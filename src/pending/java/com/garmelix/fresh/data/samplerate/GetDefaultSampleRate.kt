/*
 * Abstracts reading the default SampleRate as a suspend call.
 */
package com.garmelix.fresh.data.samplerate

interface GetDefaultSampleRate {

    suspend fun get(): SampleRate

}
