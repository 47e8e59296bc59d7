package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.fresh.ui.core.ViewEvent

/**
 * Routes view events to onViewEvent; VoiceMailsActivityOnCreate24 does the same.
 */
class VoiceMailsActivityOnCreate2(private val activity: VoiceMailsActivity) : (ViewEvent) -> Unit {
    override fun invoke(viewEvent: ViewEvent) {
        activity.onViewEvent(viewEvent)
    }

}
