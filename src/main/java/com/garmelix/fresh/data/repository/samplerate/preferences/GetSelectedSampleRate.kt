/*
 * Reads and writes the selected sample rate as an Int in the private "MYPREFS" shared preferences.
 * The key is a string resource. The getter falls back to SampleRate.Hz44100 when nothing is
 * stored, and the setter stores the enum's value field.
 */
package com.garmelix.fresh.data.repository.samplerate.preferences

import android.content.Context
import com.garmelix.fresh.data.repository.samplerate.SampleRate
import com.garmelix.fresh.data.repository.samplerate.getSampleRateByValue
import com.garmelix.katemobile.R

fun Context.getSelectedSampleRate(): SampleRate {
    val prefs = getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)

    // The stored Int is turned back into a SampleRate through getSampleRateByValue.
    return getSampleRateByValue(
        prefs.getInt(
            getString(R.string.select_sample_rate),
            SampleRate.Hz44100.value
        )
    )
}

fun Context.setSelectedSampleRate(sampleRate: SampleRate) {
    val editor = getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).edit()

    editor.putInt(getString(R.string.select_sample_rate), sampleRate.value)
    // commit writes synchronously and blocks the calling thread until the change is persisted.
    editor.commit()
}
