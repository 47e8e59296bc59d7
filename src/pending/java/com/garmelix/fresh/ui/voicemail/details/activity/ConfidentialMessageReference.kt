/*
 * Bound reference that passes a Boolean to setUpElementsForConfidentialMessage on the stored
 * VoiceMailDetailsActivity, so the method can serve as a one-argument function value.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ConfidentialMessageReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, VoiceMailDetailsActivity::class.java, "setUpElementsForConfidentialMessage", "setUpElementsForConfidentialMessage(Z)V", 0),
    Function1<Boolean, Unit> {
    /**
     * The descriptor (Z)V names a primitive boolean parameter and a void return.
     */
    override fun invoke(p1: Boolean) {
        (receiver as VoiceMailDetailsActivity?)!!.setUpElementsForConfidentialMessage(p1)
    }
}
