/*
 * A function object that sends add-tag parameters to the details fragment's onAddTagToMessages
 * without changing them.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

import com.garmelix.fresh.domain.usecases.tags.AddTagToMessage

class AddTagToMessagesHandler(private val fragment: VoiceMailDetailsFragment): (AddTagToMessage.Params) -> Unit {
    override fun invoke(params: AddTagToMessage.Params) {
        fragment.onAddTagToMessages(params)
    }
}
