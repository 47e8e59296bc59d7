/*
 * On each click, asks Helper which audio route is active, switches to the other one, and marks the
 * view's activated state to match.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import android.view.View

import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.customUIelements.KateOnClickListener

class SpeakerToggleClickListener : KateOnClickListener() {
    // Toggles audio output between speaker and earpiece
    override fun onClick(v: View) {
        super.onClick(v)
        // The route is read fresh on every click rather than kept in a field, so the toggle always
        // starts from the current setting.
        if (Helper.isSpeakerOn(v.context)) {
            Helper.enableEarPiece(v.context)
            v.isActivated = false
        } else {
            Helper.enableSpeaker(v.context)
            v.isActivated = true
        }
    }

}
