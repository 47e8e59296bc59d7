/*
 * Bound reference that forwards a nullable ViewEvent to the activity's onViewEvent, so the method
 * can be used as a one-argument function.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.fresh.ui.core.ViewEvent
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ViewEventReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, VoiceMailDetailsActivity::class.java, "onViewEvent", "onViewEvent(Lcom/garmelix/fresh/ui/core/ViewEvent;)V", 0),
    Function1<ViewEvent?, Unit> {
    /**
     * A null event is passed on as is; only the receiver must be non-null.
     */
    override fun invoke(p1: ViewEvent?) {
        (receiver as VoiceMailDetailsActivity?)!!.onViewEvent(p1)
    }
}
