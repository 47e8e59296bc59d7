/*
 * Wraps the activity as a function that hands each OnMoveMessageEventLegacy from the view model to
 * onMoveMessage unchanged.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import com.garmelix.fresh.ui.voicemail.tagged.viewmodel.TaggedVoiceMailsViewModel

class MoveMessageHandler(private val activity: TaggedVoiceMailsActivity) :
    (TaggedVoiceMailsViewModel.OnMoveMessageEventLegacy) -> Unit {
    override fun invoke(event: TaggedVoiceMailsViewModel.OnMoveMessageEventLegacy) {
        activity.onMoveMessage(event)
    }
}
