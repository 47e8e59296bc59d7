/*
 * Sets whether the status bar icons are drawn for a light background: true gives dark icons, and
 * false gives light ones.
 */
package com.garmelix.fresh.ui.widgets

import android.view.Window

import androidx.core.view.WindowCompat

fun setLightStatusBar(window: Window, isLight: Boolean) {
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = isLight
    }
