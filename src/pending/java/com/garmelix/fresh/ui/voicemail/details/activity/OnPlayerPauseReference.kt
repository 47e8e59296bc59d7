/*
 * Bound reference that forwards a nullable Boolean to the activity's onPlayerPause as a
 * one-argument function.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnPlayerPauseReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, VoiceMailDetailsActivity::class.java, "onPlayerPause", "onPlayerPause(Ljava/lang/Boolean;)V", 0),
    Function1<Boolean?, Unit> {
    /**
     * Null passes through, as the boxed java.lang.Boolean in the descriptor allows.
     */
    override fun invoke(p1: Boolean?) {
        (receiver as VoiceMailDetailsActivity?)!!.onPlayerPause(p1)
    }
}
