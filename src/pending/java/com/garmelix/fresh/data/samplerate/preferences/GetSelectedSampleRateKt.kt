/*
 * Saves and reads the selected sample rate as an int in the private "MYPREFS" preferences file,
 * keyed by the select_sample_rate string resource. The setter stores the enum's value, and the
 * getter maps the stored int back to a SampleRate.
 */
@file:JvmName("GetSelectedSampleRateKt")

package com.garmelix.fresh.data.samplerate.preferences

import android.content.Context
import android.content.SharedPreferences
import com.garmelix.fresh.data.samplerate.SampleRate
import com.garmelix.fresh.data.samplerate.getSampleRateByValue
import com.garmelix.katemobile.R

fun Context.getSelectedSampleRate() : SampleRate {
    val MyPREFERENCES = "MYPREFS"
    val sharedPreferences: SharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
    // With no stored entry, the value of Hz44100 is used as the default.
    val value = sharedPreferences.getInt(
        this.getString(R.string.select_sample_rate),
        SampleRate.Hz44100.value
    )
    return getSampleRateByValue(value)
}

fun Context.setSelectedSampleRate(sampleRate : SampleRate) {
    val MyPREFERENCES = "MYPREFS"
    val editor: SharedPreferences.Editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit()
    editor.putInt(this.getString(R.string.select_sample_rate), sampleRate.value)
    // commit writes synchronously, so a read made right after this returns the new rate.
    editor.commit()
}
