/*
 * Function value that forwards each OnMessageFlagEvent from the details view model to the
 * activity's onMessageFlag handler, adding nothing of its own.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.fresh.ui.voicemail.details.viewmodels.VoiceMailDetailsActivityViewModel

internal class VoiceMailDetailsActivityOnCreate7(
    private val activity: VoiceMailDetailsActivity,
) : (VoiceMailDetailsActivityViewModel.OnMessageFlagEvent) -> Unit {
    override fun invoke(p1: VoiceMailDetailsActivityViewModel.OnMessageFlagEvent): Unit = activity.onMessageFlag(p1)
}
