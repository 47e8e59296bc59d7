/*
 * Bound reference that passes a Boolean to the activity's onShowRecallMenu as a one-argument
 * function.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowRecallMenuReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, VoiceMailDetailsActivity::class.java, "onShowRecallMenu", "onShowRecallMenu(Z)V", 0),
    Function1<Boolean, Unit> {
    /**
     * The flag is handed on as a primitive boolean.
     */
    override fun invoke(p1: Boolean) {
        (receiver as VoiceMailDetailsActivity?)!!.onShowRecallMenu(p1)
    }
}
