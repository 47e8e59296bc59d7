/*
 * Forwards an error string to the details fragment's add-tag error callback as a reusable function
 * object.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

class AddTagToMessagesErrorHandler(private val fragment: VoiceMailDetailsFragment): (String) -> Unit {
    override fun invoke(error: String) {
        fragment.onAddTagToMessagesError(error)
    }
}
