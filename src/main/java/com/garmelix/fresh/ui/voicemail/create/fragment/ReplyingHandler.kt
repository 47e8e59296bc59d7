/*
 * Passes the isReplying flag directly to onReplying, so the fragment can react to it as a
 * callback.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

internal class ReplyingHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("isReplying") Boolean, Unit> {
    override fun invoke(isReplying: Boolean) {
        delegate.onReplying(isReplying)
    }
}
