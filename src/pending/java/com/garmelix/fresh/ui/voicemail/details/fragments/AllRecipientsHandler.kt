/*
 * Delivers the full list of message recipients to the details fragment's onAllRecipients callback,
 * holding no state of its own.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

import com.garmelix.fresh.domain.entities.RecipientsForMessageItem

class AllRecipientsHandler(private val fragment: VoiceMailDetailsFragment): (List<RecipientsForMessageItem>) -> Unit {

    override fun invoke(recipients: List<RecipientsForMessageItem>) {
        fragment.onAllRecipients(recipients)
    }
}
