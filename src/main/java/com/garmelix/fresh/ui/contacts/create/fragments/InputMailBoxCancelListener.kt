/*
 * Click handler that cancels the mailbox input dialog it was built with, after the base
 * KateOnClickListener handling runs.
 */
package com.garmelix.fresh.ui.contacts.create.fragments

import android.app.Dialog
import android.view.View
import com.garmelix.katemobile.customUIelements.KateOnClickListener

internal class InputMailBoxCancelListener(
    private val inputMailBoxDialog: Dialog
) : KateOnClickListener() {
    override fun onClick(v: View) {
        super.onClick(v)
        inputMailBoxDialog.cancel()
    }
}
