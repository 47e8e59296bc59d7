package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.fresh.ui.core.ViewEvent

/**
 * Routes view events to onViewEvent; ViewEventSecondHandler does the same.
 */
class ViewEventHandler(private val activity: VoiceMailsActivity) : (ViewEvent) -> Unit {
    override fun invoke(viewEvent: ViewEvent) {
        activity.onViewEvent(viewEvent)
    }

}
