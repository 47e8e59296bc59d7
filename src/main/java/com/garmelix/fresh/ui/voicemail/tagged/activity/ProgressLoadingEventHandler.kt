/*
 * Wraps a progress indicator view as a function that hands each LoadingEvent to the view's
 * handleLoadingEvent extension, so loading state drives the indicator.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent

class ProgressLoadingEventHandler(private val indicatorView: ProgressIndicatorView) :
    (LoadingEvent) -> Unit {
    override fun invoke(event: LoadingEvent) {
        indicatorView.handleLoadingEvent(event)
    }
}
