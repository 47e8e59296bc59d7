/*
 * Passes the show flag to onRetryDialog, so a posted true or false reaches the fragment.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

internal class RetryDialogHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("show") Boolean, Unit> {
    override fun invoke(show: Boolean) {
        delegate.onRetryDialog(show)
    }
}
