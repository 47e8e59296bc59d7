/*
 * Function value that passes each nullable ViewEvent, including null, straight to the activity's
 * onViewEvent.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.fresh.ui.core.ViewEvent

internal class VoiceMailDetailsActivityOnCreate3(
    private val activity: VoiceMailDetailsActivity,
) : (ViewEvent?) -> Unit {
    override fun invoke(p1: ViewEvent?): Unit = activity.onViewEvent(p1)
}
