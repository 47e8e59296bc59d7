/*
 * Wraps the activity as a function that hands each auto-play status Intent to onAutoPlayStatus.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import android.content.Intent

class AutoPlayStatusHandler(private val activity: TaggedVoiceMailsActivity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        activity.onAutoPlayStatus(intent)
    }
}
