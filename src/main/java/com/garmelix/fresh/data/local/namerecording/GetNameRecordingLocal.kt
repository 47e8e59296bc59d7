/*
 * Hands back whatever createAudioFile yields for the fixed name-recording name; nothing here
 * checks that the file exists.
 */
package com.garmelix.fresh.data.local.namerecording

import com.garmelix.fresh.data.local.messages.createAudioFile

import java.io.File

class GetNameRecordingLocal {
    suspend fun get(): File {
        return createAudioFile("NAME_RECORDING_FILE_NAME")
    }
}
