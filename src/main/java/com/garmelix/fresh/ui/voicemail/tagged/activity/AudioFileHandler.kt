/*
 * Wraps the activity as a function that hands each audio file's metadata to onAudioFile unchanged.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import com.garmelix.katemobile.MessageObjects.MessageMetadata

class AudioFileHandler(private val activity: TaggedVoiceMailsActivity) :
    (MessageMetadata) -> Unit {
    override fun invoke(metadata: MessageMetadata) {
        activity.onAudioFile(metadata)
    }
}
