/*
 * Forwards in the same way as ProgressLoadingEventHandler: each LoadingEvent goes to the indicator
 * view's handleLoadingEvent extension, so a second event source can drive an indicator.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent

class ProgressLoadingEventSecondHandler(private val indicatorView: ProgressIndicatorView) :
    (LoadingEvent) -> Unit {
    override fun invoke(event: LoadingEvent) {
        indicatorView.handleLoadingEvent(event)
    }
}
