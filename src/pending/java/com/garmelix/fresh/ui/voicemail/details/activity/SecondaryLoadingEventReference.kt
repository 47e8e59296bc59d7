/*
 * Binds a ProgressIndicatorView to the top-level handleLoadingEvent extension from
 * ProgressIndicatorViewKt. The result is a one-argument function that applies each incoming
 * LoadingEvent to that view.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SecondaryLoadingEventReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, Class.forName("com.garmelix.fresh.ui.widgets.ProgressIndicatorViewKt"), "handleLoadingEvent", "handleLoadingEvent(Lcom/garmelix/fresh/ui/widgets/ProgressIndicatorView;Lcom/garmelix/fresh/ui/core/LoadingEvent;)V", 1),
    Function1<LoadingEvent, Unit> {
    override fun invoke(p1: LoadingEvent) {
        // The stored receiver becomes the extension's view argument. A null receiver or one of
        // another type makes the cast throw before any event is handled.
        handleLoadingEvent(receiver as ProgressIndicatorView, p1)
    }
}
