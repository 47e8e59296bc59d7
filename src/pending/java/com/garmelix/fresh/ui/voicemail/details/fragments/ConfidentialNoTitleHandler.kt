/*
 * Sends a confidential message with no title, as a string, to the details fragment's callback.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

class ConfidentialNoTitleHandler(private val fragment: VoiceMailDetailsFragment): (String) -> Unit {
    override fun invoke(message: String) {
        fragment.onMessageIsConfidentialAndNoTitle(message)
    }

}
