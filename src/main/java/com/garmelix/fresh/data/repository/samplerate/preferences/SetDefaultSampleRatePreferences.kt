/*
 * Saves the default sample rate through the setSelectedSampleRate Context extension. No dispatcher
 * is switched here, so the commit runs on whatever thread calls set.
 */
package com.garmelix.fresh.data.repository.samplerate.preferences

import android.content.Context
import com.garmelix.fresh.data.repository.samplerate.SampleRate
import com.garmelix.fresh.data.repository.samplerate.SetDefaultSampleRate

class SetDefaultSampleRatePreferences(
    private val context: Context
) : SetDefaultSampleRate {

    override suspend fun set(sampleRate: SampleRate) = context.setSelectedSampleRate(sampleRate)

}
