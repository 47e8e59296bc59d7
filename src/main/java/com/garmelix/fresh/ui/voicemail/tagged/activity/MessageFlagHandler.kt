/*
 * Wraps the activity as a function that hands each OnMessageFlagEvent from the view model to
 * onMessageFlag unchanged.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import com.garmelix.fresh.ui.voicemail.tagged.viewmodel.TaggedVoiceMailsViewModel

class MessageFlagHandler(private val activity: TaggedVoiceMailsActivity) :
    (TaggedVoiceMailsViewModel.OnMessageFlagEvent) -> Unit {
    override fun invoke(event: TaggedVoiceMailsViewModel.OnMessageFlagEvent) {
        activity.onMessageFlag(event)
    }
}
