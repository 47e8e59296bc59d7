/*
 * Hosts the sample rate layout on a fixed background colour and registers itself as the current
 * activity only while resumed. The reference is set before super.onResume and cleared before
 * super.onPause, and each pause applies a fade transition.
 */
package com.garmelix.fresh.ui.settings.samplerate.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

class SelectSampleRateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_sample_rate)

        this.window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.r5_white_gallery)))
    }

    override fun onResume() {
        KateMobile.setCurrentActivity(this)
        super.onResume()
    }

    override fun onPause() {
        KateMobile.setCurrentActivity(null)
        super.onPause()
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
