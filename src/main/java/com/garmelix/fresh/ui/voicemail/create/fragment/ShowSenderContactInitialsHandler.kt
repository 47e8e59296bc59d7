/*
 * Passes the sender's initials string to onShowSenderContactInitials untouched, so an empty string
 * is forwarded too.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

internal class ShowSenderContactInitialsHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("initials") String, Unit> {
    override fun invoke(initials: String) {
        delegate.onShowSenderContactInitials(initials)
    }
}
