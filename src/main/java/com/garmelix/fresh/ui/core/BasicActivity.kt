/*
 * Base activity that fixes every screen to portrait and hands its window to
 * Helper.setStatusBarColor, and registers itself with KateMobile as the current activity only
 * between onResume and onPause.
 */
package com.garmelix.fresh.ui.core

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile

abstract class BasicActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        Helper.setStatusBarColor(window)
    }

    override fun onResume() {
        super.onResume()
        KateMobile.setCurrentActivity(this)
    }

    override fun onPause() {
        super.onPause()
        KateMobile.setCurrentActivity(null)
    }
}
