/*
 * Function value that forwards a RecallStatus to the activity's onRecallMessage handler and
 * returns nothing.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.fresh.domain.entities.messages.RecallStatus

internal class VoiceMailDetailsActivityOnCreate8(
    private val activity: VoiceMailDetailsActivity,
) : (RecallStatus) -> Unit {
    override fun invoke(p1: RecallStatus): Unit = activity.onRecallMessage(p1)
}
