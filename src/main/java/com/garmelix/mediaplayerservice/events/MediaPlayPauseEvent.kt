/*
 * Two subclasses of a sealed event tell listeners whether playback started or paused, each
 * carrying the playback position and the message involved.
 */
package com.garmelix.mediaplayerservice.events

import com.garmelix.katemobile.MessageObjects.MessageMetadata

/**
 * Event describing a play or pause
 */
sealed class MediaPlayPauseEvent(val position: Int, val currentMessage: MessageMetadata) {
    class Play(position: Int, currentMessage: MessageMetadata) : MediaPlayPauseEvent(position, currentMessage)
    class Pause(position: Int, currentMessage: MessageMetadata) : MediaPlayPauseEvent(position, currentMessage)
}
