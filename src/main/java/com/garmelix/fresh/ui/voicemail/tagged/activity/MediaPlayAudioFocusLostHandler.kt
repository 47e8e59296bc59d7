/*
 * Wraps the activity as a function that passes the nullable focus-lost flag, null included, to
 * onMediaPlayAudioFocusLost.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

class MediaPlayAudioFocusLostHandler(private val activity: TaggedVoiceMailsActivity) :
    (Boolean?) -> Unit {
    override fun invoke(isLost: Boolean?) {
        activity.onMediaPlayAudioFocusLost(isLost)
    }
}
