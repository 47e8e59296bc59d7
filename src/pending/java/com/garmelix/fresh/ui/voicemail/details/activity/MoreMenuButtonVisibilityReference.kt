/*
 * Bound reference that forwards an int to setUpMoreMenuButtonVisibility on the stored activity as
 * a one-argument function.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MoreMenuButtonVisibilityReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, VoiceMailDetailsActivity::class.java, "setUpMoreMenuButtonVisibility", "setUpMoreMenuButtonVisibility(I)V", 0),
    Function1<Int, Unit> {
    /**
     * The value arrives through Function1 and is passed on unchanged as the primitive int the (I)V
     * descriptor names.
     */
    override fun invoke(p1: Int) {
        (receiver as VoiceMailDetailsActivity?)!!.setUpMoreMenuButtonVisibility(p1)
    }
}
