/*
 * Shows a long, vertically centred toast whose custom layout holds a text and an icon. The
 * resource overload resolves its string and delegates to the text overload.
 */
package com.garmelix.fresh.ui.widgets

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

fun showToast(resId: Int, iconResId: Int) {
    showToast(getString(resId), iconResId)
}

fun showToast(text: String, iconResId: Int) {
    // Inflated from KateMobile.getInstance() with no parent, so view_toast must contain toastText
    // and toastIcon, or the !! lookups throw.
    val layout: View = LayoutInflater.from(KateMobile.getInstance()).inflate(R.layout.view_toast, null)
    layout.findViewById<TextView>(R.id.toastText)!!.text = text
    layout.findViewById<ImageView>(R.id.toastIcon)!!.setImageResource(iconResId)
    with(Toast(KateMobile.getInstance())) {
        setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        duration = Toast.LENGTH_LONG
        view = layout
        show()
    }
}
