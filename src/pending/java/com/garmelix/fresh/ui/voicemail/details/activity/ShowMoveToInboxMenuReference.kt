/*
 * Bound reference that passes a Boolean to the activity's onShowMoveToInboxMenu as a one-argument
 * function.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowMoveToInboxMenuReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, VoiceMailDetailsActivity::class.java, "onShowMoveToInboxMenu", "onShowMoveToInboxMenu(Z)V", 0),
    Function1<Boolean, Unit> {
    /**
     * A null receiver throws at the !! before the call.
     */
    override fun invoke(p1: Boolean) {
        (receiver as VoiceMailDetailsActivity?)!!.onShowMoveToInboxMenu(p1)
    }
}
