/*
 * Forwards each MediaChangeTrackEvent, null included, to the activity's onMediaChangeTrackButton,
 * leaving any null check to that method.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.mediaplayerservice.events.MediaChangeTrackEvent

class MediaChangeTrackButtonHandler(private val activity: VoiceMailsActivity) : (MediaChangeTrackEvent?) -> Unit {
    override fun invoke(event: MediaChangeTrackEvent?) {
        activity.onMediaChangeTrackButton(event)
    }

}
