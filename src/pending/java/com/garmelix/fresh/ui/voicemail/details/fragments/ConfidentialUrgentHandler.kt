/*
 * Passes a confidential message's urgent flag, true or false, to the details fragment's callback.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

class ConfidentialUrgentHandler(private val fragment: VoiceMailDetailsFragment): (Boolean) -> Unit {

    override fun invoke(isUrgent: Boolean) {
        fragment.onMessageIsConfidentialAndUrgent(isUrgent)
    }
}
