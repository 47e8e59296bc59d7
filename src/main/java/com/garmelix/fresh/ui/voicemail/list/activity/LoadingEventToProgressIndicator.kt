/*
 * Routes each LoadingEvent to the handleLoadingEvent extension on the held ProgressIndicatorView,
 * so the view can serve wherever a (LoadingEvent) -> Unit observer is expected.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent

class LoadingEventToProgressIndicator(private val view: ProgressIndicatorView) : (LoadingEvent) -> Unit {
    override fun invoke(event: LoadingEvent) {
        view.handleLoadingEvent(event)
    }

}
