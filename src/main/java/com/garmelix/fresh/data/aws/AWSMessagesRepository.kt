package com.garmelix.fresh.data.aws

import java.io.File

/**
 * Messages stored on the AWS host: the high-quality audio.
 */
class AWSMessagesRepository(private val getAudioFileAWS: GetAudioFileAWS) {

    /**
     * Writes the audio of fileName into target and returns target.
     */
    suspend fun getAudioFile(fileName: String, target: File): File =
        getAudioFileAWS.get(fileName, target)
}
