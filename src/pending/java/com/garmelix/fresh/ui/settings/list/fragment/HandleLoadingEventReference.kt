/*
 * Wraps a ProgressIndicatorView as a one-argument function that passes each LoadingEvent to the
 * top-level handleLoadingEvent, with the view as that function's first argument.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the top-level handleLoadingEvent; its owner is the file facade class
internal class HandleLoadingEventReference : FunctionReferenceImpl,
    Function1<LoadingEvent, Unit> {
    /**
     * The bound receiver must be a ProgressIndicatorView. The arity, owner class name and
     * signature string describe the referenced function.
     */
    constructor(arg0: Any,) : super(1, arg0, Class.forName("com.garmelix.fresh.ui.widgets.ProgressIndicatorViewKt"), "handleLoadingEvent", "handleLoadingEvent(Lcom/garmelix/fresh/ui/widgets/ProgressIndicatorView;Lcom/garmelix/fresh/ui/core/LoadingEvent;)V", 1,)

    override fun invoke(p1: LoadingEvent): Unit {
        // The cast throws ClassCastException if the object was built with any other receiver.
        val indicator: ProgressIndicatorView = receiver as ProgressIndicatorView
        return handleLoadingEvent(indicator, p1,)
    }
}
