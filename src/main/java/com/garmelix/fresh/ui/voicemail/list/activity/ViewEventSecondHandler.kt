package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.fresh.ui.core.ViewEvent

/**
 * Routes view events to onViewEvent; ViewEventHandler does the same.
 */
class ViewEventSecondHandler(private val activity: VoiceMailsActivity) : (ViewEvent) -> Unit {
    override fun invoke(viewEvent: ViewEvent) {
        activity.onViewEvent(viewEvent)
    }

}
