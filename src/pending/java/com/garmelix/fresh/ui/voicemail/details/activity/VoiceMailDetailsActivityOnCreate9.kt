/*
 * Function value that passes a Boolean flag to the activity's onShowMarkUrgentMenu handler.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

internal class VoiceMailDetailsActivityOnCreate9(
    private val activity: VoiceMailDetailsActivity,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean): Unit = activity.onShowMarkUrgentMenu(p1)
}
