/*
 * Passes each auto-play status Intent unchanged to the activity's onAutoPlayStatus callback.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import android.content.Intent

class AutoPlayStatusHandler(private val activity: VoiceMailsActivity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        activity.onAutoPlayStatus(intent)
    }

}
