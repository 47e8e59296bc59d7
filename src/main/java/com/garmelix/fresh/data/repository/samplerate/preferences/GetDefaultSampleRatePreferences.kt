/*
 * Supplies the default sample rate by reading shared preferences through the getSelectedSampleRate
 * Context extension of the injected context.
 */
package com.garmelix.fresh.data.repository.samplerate.preferences

import android.content.Context
import com.garmelix.fresh.data.repository.samplerate.GetDefaultSampleRate
import com.garmelix.fresh.data.repository.samplerate.SampleRate

class GetDefaultSampleRatePreferences(
    private val context: Context
) : GetDefaultSampleRate {

    override suspend fun get(): SampleRate = context.getSelectedSampleRate()

}
