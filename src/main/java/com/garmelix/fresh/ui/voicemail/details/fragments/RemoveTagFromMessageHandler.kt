/*
 * A function object that hands remove-tag parameters to the details fragment's
 * onRemoveTagFromMessage; it keeps no state beyond the fragment.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

import com.garmelix.fresh.domain.usecases.tags.RemoveTagFromMessage

class RemoveTagFromMessageHandler(private val fragment: VoiceMailDetailsFragment): (RemoveTagFromMessage.Params) -> Unit {
    override fun invoke(params: RemoveTagFromMessage.Params) {
        fragment.onRemoveTagFromMessage(params)
    }
}
