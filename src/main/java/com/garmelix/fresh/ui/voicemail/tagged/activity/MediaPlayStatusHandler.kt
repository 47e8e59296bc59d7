/*
 * Wraps the activity as a function that hands each media play status Bundle to onMediaPlayStatus.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import android.os.Bundle

class MediaPlayStatusHandler(private val activity: TaggedVoiceMailsActivity) :
    (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        activity.onMediaPlayStatus(bundle)
    }
}
