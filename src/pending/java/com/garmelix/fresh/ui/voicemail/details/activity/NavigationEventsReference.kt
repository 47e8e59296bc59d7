/*
 * Bound reference that forwards each NavigationEvents value to the activity's navigationEvents
 * method, so the method can be passed as a one-argument function.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.fresh.ui.core.NavigationEvents
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NavigationEventsReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, VoiceMailDetailsActivity::class.java, "navigationEvents", "navigationEvents(Lcom/garmelix/fresh/ui/core/NavigationEvents;)V", 0),
    Function1<NavigationEvents, Unit> {
    /**
     * The receiver must be a non-null VoiceMailDetailsActivity; otherwise the cast or the !!
     * throws.
     */
    override fun invoke(p1: NavigationEvents) {
        (receiver as VoiceMailDetailsActivity?)!!.navigationEvents(p1)
    }
}
