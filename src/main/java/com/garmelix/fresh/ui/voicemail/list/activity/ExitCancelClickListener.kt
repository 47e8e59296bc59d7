/*
 * Dismisses the alert on click, but only while it is showing and its activity is not finishing.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import android.app.AlertDialog
import android.view.View

import com.garmelix.katemobile.customUIelements.KateOnClickListener

class ExitCancelClickListener(private val alert: AlertDialog, private val activity: VoiceMailsActivity) : KateOnClickListener() {
    override fun onClick(v: View) {
        // Base class click handling runs before the dismiss check.
        super.onClick(v)
        if (alert.isShowing && !activity.isFinishing) {
            alert.dismiss()
        }
    }

}
