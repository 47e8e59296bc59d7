/*
 * Adapts CreateVoiceMailFragment.onAllRecipients to a function type, so any caller that expects a
 * one-argument callback can deliver the recipient list, which passes through unchanged.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import com.garmelix.fresh.domain.entities.RecipientsForMessageItem

internal class AllRecipientsHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("recipients") List<RecipientsForMessageItem>, Unit> {
    override fun invoke(recipients: List<RecipientsForMessageItem>) {
        delegate.onAllRecipients(recipients)
    }
}
