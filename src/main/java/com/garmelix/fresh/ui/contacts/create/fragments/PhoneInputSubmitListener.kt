/*
 * Click handler that passes the current phone input text, as typed, to the fragment's
 * checkIfContactExists after the base click handling.
 */
package com.garmelix.fresh.ui.contacts.create.fragments

import android.view.View
import android.widget.EditText
import com.garmelix.katemobile.customUIelements.KateOnClickListener

internal class PhoneInputSubmitListener(
    private val input: EditText,
    private val fragment: CreateContactFragment
) : KateOnClickListener() {
    override fun onClick(v: View) {
        super.onClick(v)
        fragment.checkIfContactExists(input.text.toString())
    }
}
