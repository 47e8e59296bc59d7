/*
 * Binds a ProgressIndicatorView to the top-level handleLoadingEvent from ProgressIndicatorViewKt.
 * The result is a one-argument function that applies each LoadingEvent it receives to that view.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import kotlin.jvm.internal.FunctionReferenceImpl

internal class PrimaryLoadingEventReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, Class.forName("com.garmelix.fresh.ui.widgets.ProgressIndicatorViewKt"), "handleLoadingEvent", "handleLoadingEvent(Lcom/garmelix/fresh/ui/widgets/ProgressIndicatorView;Lcom/garmelix/fresh/ui/core/LoadingEvent;)V", 1),
    Function1<LoadingEvent, Unit> {
    override fun invoke(p1: LoadingEvent) {
        // The view fills handleLoadingEvent's first parameter and the event fills its second,
        // which is why the arity is 1 despite the two-parameter descriptor.
        handleLoadingEvent(receiver as ProgressIndicatorView, p1)
    }
}
