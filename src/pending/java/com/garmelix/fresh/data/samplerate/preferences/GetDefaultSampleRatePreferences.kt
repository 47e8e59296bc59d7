/*
 * Reads the default SampleRate from the "MYPREFS" preferences through getSelectedSampleRate, which
 * falls back to Hz44100 when nothing is stored.
 */
package com.garmelix.fresh.data.samplerate.preferences

import android.content.Context
import com.garmelix.fresh.data.samplerate.GetDefaultSampleRate
import com.garmelix.fresh.data.samplerate.SampleRate

class GetDefaultSampleRatePreferences(private val context : Context) : GetDefaultSampleRate {

    override suspend fun get(): SampleRate {
        return context.getSelectedSampleRate()
    }
}
