/*
 * Click handler that empties the phone input and disables the done button, so nothing can be
 * submitted until the watcher enables it again.
 */
package com.garmelix.fresh.ui.contacts.create.fragments

import android.view.View
import android.widget.EditText
import com.garmelix.katemobile.customUIelements.KateOnClickListener

internal class PhoneInputClearListener(
    private val input: EditText,
    private val done: View
) : KateOnClickListener() {
    override fun onClick(v: View) {
        super.onClick(v)
        input.setText("")
        done.isEnabled = false
    }
}
