/*
 * Wraps the activity as a function that passes each view event, null included, to onViewEvent.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import com.garmelix.fresh.ui.core.ViewEvent

class ViewEventHandler(private val activity: TaggedVoiceMailsActivity) : (ViewEvent?) -> Unit {
    override fun invoke(event: ViewEvent?) {
        activity.onViewEvent(event)
    }
}
