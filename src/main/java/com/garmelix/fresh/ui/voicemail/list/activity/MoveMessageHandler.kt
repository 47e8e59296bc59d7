/*
 * Forwards each view model OnMoveMessageEventLegacy event to the activity's onMoveMessage, holding
 * a strong reference to the activity for as long as it is kept.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.fresh.ui.voicemail.list.viewmodel.VoiceMailsViewModel

class MoveMessageHandler(private val activity: VoiceMailsActivity) : (VoiceMailsViewModel.OnMoveMessageEventLegacy) -> Unit {
    override fun invoke(event: VoiceMailsViewModel.OnMoveMessageEventLegacy) {
        activity.onMoveMessage(event)
    }

}
