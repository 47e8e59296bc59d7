/*
 * Behaves the same as ViewEventHandler: each view event, null included, goes to onViewEvent.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import com.garmelix.fresh.ui.core.ViewEvent

class ViewEventSecondHandler(private val activity: TaggedVoiceMailsActivity) :
    (ViewEvent?) -> Unit {
    override fun invoke(event: ViewEvent?) {
        activity.onViewEvent(event)
    }
}
