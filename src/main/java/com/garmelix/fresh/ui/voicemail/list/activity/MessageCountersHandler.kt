/*
 * Delivers each VoiceMessageCounters value to the activity's onMessageCounters, acting as a typed
 * function callers can invoke.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.fresh.domain.entities.VoiceMessageCounters

class MessageCountersHandler(private val activity: VoiceMailsActivity) : (VoiceMessageCounters) -> Unit {
    override fun invoke(counters: VoiceMessageCounters) {
        activity.onMessageCounters(counters)
    }

}
