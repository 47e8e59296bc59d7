/*
 * Delivers ContactRelatedData to onInitContact unchanged; the annotated parameter name is event,
 * though the override calls it contact.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import com.garmelix.katemobile.MessageObjects.ContactRelatedData

internal class InitContactHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("event") ContactRelatedData, Unit> {
    override fun invoke(contact: ContactRelatedData) {
        delegate.onInitContact(contact)
    }
}
