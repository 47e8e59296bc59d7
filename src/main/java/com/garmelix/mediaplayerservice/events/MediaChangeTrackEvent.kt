package com.garmelix.mediaplayerservice.events

import com.garmelix.katemobile.MessageObjects.MessageMetadata

/**
 * Event describing a track change
 */
data class MediaChangeTrackEvent(val position: Int, val currentMessage: MessageMetadata)
