/*
 * Passes each loading event to a progress indicator view, so that the handleLoadingEvent extension
 * decides how the view shows it.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent

class LoadingEventHandler(private val view: ProgressIndicatorView): (LoadingEvent) -> Unit {
    override fun invoke(event: LoadingEvent) {
        view.handleLoadingEvent(event)
    }

}
