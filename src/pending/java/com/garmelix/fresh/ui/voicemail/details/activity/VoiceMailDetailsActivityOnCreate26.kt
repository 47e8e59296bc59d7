/*
 * Function value that passes a nullable audio-focus-lost flag to the activity's
 * onMediaPlayAudioFocusLost handler.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

internal class VoiceMailDetailsActivityOnCreate26(
    private val activity: VoiceMailDetailsActivity,
) : (Boolean?) -> Unit {
    override fun invoke(p1: Boolean?): Unit = activity.onMediaPlayAudioFocusLost(p1)
}
