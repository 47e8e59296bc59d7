/*
 * Relays the isForwarding flag straight to onForwarding, giving that fragment method a plain
 * function shape.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

internal class ForwardingHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("isForwarding") Boolean, Unit> {
    override fun invoke(isForwarding: Boolean) {
        delegate.onForwarding(isForwarding)
    }
}
