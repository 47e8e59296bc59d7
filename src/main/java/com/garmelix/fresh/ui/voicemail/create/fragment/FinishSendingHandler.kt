/*
 * Forwards a nullable finish flag to onFinishSending; null passes through unchanged, so the
 * fragment gets three possible states.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

internal class FinishSendingHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("shouldFinish") Boolean?, Unit> {
    override fun invoke(shouldFinish: Boolean?) {
        delegate.onFinishSending(shouldFinish)
    }
}
