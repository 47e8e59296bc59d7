/*
 * Forwards each MediaPlayPauseEvent, which may be null, to the activity's onMediaButtonPlay
 * without checking it.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.mediaplayerservice.events.MediaPlayPauseEvent

class MediaButtonPlayHandler(private val activity: VoiceMailsActivity) : (MediaPlayPauseEvent?) -> Unit {
    override fun invoke(event: MediaPlayPauseEvent?) {
        activity.onMediaButtonPlay(event)
    }

}
