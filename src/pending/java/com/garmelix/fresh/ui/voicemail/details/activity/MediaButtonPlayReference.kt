/*
 * Bound reference that forwards a MediaPlayPauseEvent to the activity's onMediaButtonPlay, so that
 * method can be passed where a one-argument function is expected.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.mediaplayerservice.events.MediaPlayPauseEvent
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MediaButtonPlayReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, VoiceMailDetailsActivity::class.java, "onMediaButtonPlay", "onMediaButtonPlay(Lcom/garmelix/mediaplayerservice/events/MediaPlayPauseEvent;)V", 0),
    Function1<MediaPlayPauseEvent?, Unit> {
    /**
     * A null event is accepted and handed on as is.
     */
    override fun invoke(p1: MediaPlayPauseEvent?) {
        (receiver as VoiceMailDetailsActivity?)!!.onMediaButtonPlay(p1)
    }
}
