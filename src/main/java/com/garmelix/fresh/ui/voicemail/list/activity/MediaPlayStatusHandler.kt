/*
 * Hands each media play status Bundle, unread, to the activity's onMediaPlayStatus.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import android.os.Bundle

class MediaPlayStatusHandler(private val activity: VoiceMailsActivity) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        activity.onMediaPlayStatus(bundle)
    }

}
