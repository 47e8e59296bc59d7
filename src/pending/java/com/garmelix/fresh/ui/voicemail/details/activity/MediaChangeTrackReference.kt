/*
 * Adapts the activity's onMediaChangeTrackButton into a one-argument function. Its descriptor
 * returns kotlin.Unit as an object, so the reference builds on AdaptedFunctionReference rather
 * than a plain function reference.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.mediaplayerservice.events.MediaChangeTrackEvent
import kotlin.jvm.internal.AdaptedFunctionReference

internal class MediaChangeTrackReference(
    private val receiver: Any?
) : AdaptedFunctionReference(1, receiver, VoiceMailDetailsActivity::class.java, "onMediaChangeTrackButton", "onMediaChangeTrackButton(Lcom/garmelix/mediaplayerservice/events/MediaChangeTrackEvent;)Lkotlin/Unit;", 8),
    Function1<MediaChangeTrackEvent?, Unit> {
    /**
     * Whatever onMediaChangeTrackButton returns is dropped; invoke itself returns Unit.
     */
    override fun invoke(p1: MediaChangeTrackEvent?) {
        (receiver as VoiceMailDetailsActivity?)!!.onMediaChangeTrackButton(p1)
    }
}
