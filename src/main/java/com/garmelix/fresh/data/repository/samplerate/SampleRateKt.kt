/*
 * Looks up the SampleRate entry whose value equals the given integer, throwing
 * IndexOutOfBoundsException when none matches.
 */
@file:JvmName("SampleRateKt")

package com.garmelix.fresh.data.repository.samplerate

fun getSampleRateByValue(value:Int) : SampleRate{
    for (sample in SampleRate.values()) {
        if (sample.value == value){
            return sample
        }
    }
    throw IndexOutOfBoundsException()

}
