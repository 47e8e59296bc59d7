/*
 * Passes a message's confidential flag, true or false, to the details fragment's
 * onMessageIsConfidential callback.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

class MessageConfidentialHandler(private val fragment: VoiceMailDetailsFragment): (Boolean) -> Unit {

    override fun invoke(isConfidential: Boolean) {
        fragment.onMessageIsConfidential(isConfidential)
    }
}
