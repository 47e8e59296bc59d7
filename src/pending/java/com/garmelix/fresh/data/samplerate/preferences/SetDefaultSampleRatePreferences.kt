/*
 * Stores the default SampleRate by delegating to setSelectedSampleRate, which commits it to
 * "MYPREFS" under the select_sample_rate key.
 */
package com.garmelix.fresh.data.samplerate.preferences

import android.content.Context
import com.garmelix.fresh.data.samplerate.SampleRate
import com.garmelix.fresh.data.samplerate.SetDefaultSampleRate

class SetDefaultSampleRatePreferences(private val context : Context) : SetDefaultSampleRate {

    override suspend fun set(sampleRate: SampleRate) {
        context.setSelectedSampleRate(sampleRate)
    }
}
