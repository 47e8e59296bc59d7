/*
 * Watches the phone input to drive the dialog's clear and done buttons. Clear is shown for any
 * non-empty text and made invisible when the text is empty, while done is updated only once the
 * text is long enough.
 */
package com.garmelix.fresh.ui.contacts.create.fragments

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R

internal class PhoneInputTextWatcher(
    private val clear: View,
    private val fragment: CreateContactFragment,
    private val input: EditText
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (s.isNotEmpty()) {
            clear.visibility = View.VISIBLE
            // For example, nine characters enter this branch and done follows Helper.is_phone.
            // inputPhoneDialog must be non-null here.
            if (s.length > 8) {
                val done =
                    fragment.inputPhoneDialog!!.findViewById<View>(R.id.done)
                if (Helper.is_phone(input.text.toString())) {
                    done.isEnabled = true
                } else {
                    done.isEnabled = false
                }
            }
        } else clear.visibility = View.INVISIBLE
    }
}
