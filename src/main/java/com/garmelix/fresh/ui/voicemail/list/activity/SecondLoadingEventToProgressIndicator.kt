package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent

/**
 * Same as LoadingEventToProgressIndicator: every LoadingEvent goes to this indicator's
 * handleLoadingEvent.
 */
class SecondLoadingEventToProgressIndicator(private val view: ProgressIndicatorView) : (LoadingEvent) -> Unit {
    override fun invoke(event: LoadingEvent) {
        view.handleLoadingEvent(event)
    }

}
