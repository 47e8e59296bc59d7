/*
 * Long-toast helpers for fragments. showInfo and showError behave identically, and a null message
 * shows nothing.
 */
package com.garmelix.fresh.ui.core

import android.widget.Toast

import androidx.fragment.app.Fragment

fun Fragment.showInfo(message: String?) {
    message?.let {
        Toast.makeText(context, it, Toast.LENGTH_LONG).show()
    }
}

fun Fragment.showError(message: String?) {
    message?.let {
        Toast.makeText(context, it, Toast.LENGTH_LONG).show()
    }
}
