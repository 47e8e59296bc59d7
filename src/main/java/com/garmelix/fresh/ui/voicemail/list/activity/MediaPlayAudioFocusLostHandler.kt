/*
 * Passes the nullable Boolean it receives, unchanged, to the activity's onMediaPlayAudioFocusLost.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

class MediaPlayAudioFocusLostHandler(private val activity: VoiceMailsActivity) : (Boolean?) -> Unit {
    override fun invoke(fetchFromStart: Boolean?) {
        activity.onMediaPlayAudioFocusLost(fetchFromStart)
    }

}
