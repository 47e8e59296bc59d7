/*
 * Runs after a message ends and asks the service for the next message to autoplay. The countdown
 * starts only when the setting, a found message and the enabled flag all allow it.
 */
package com.garmelix.mediaplayerservice

import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TaggedMessages

internal class NextAutoPlayCallback(private val service: MediaPlayerService, private val playList: List<MessageMetadata>) : (TaggedMessages) -> Unit {
    override fun invoke(taggedMessages: TaggedMessages) {
        val metadata = service.getNextAutoPlayMessage(playList, taggedMessages)
        if(MediaPlayerService.shouldStartAutoPlay() && metadata != null && MediaPlayerService.isAutoplayEnabled){
            service.startAutoPlay(metadata, playList)
        } else {
            // Nothing will play next, so audio focus is given up.
            MediaPlayerService.requestAudioFocus.release()
        }
    }
}
