/*
 * Returns the name recording's audio File at its fixed path, which may not exist yet.
 */
package com.garmelix.fresh.data.repository.local.namerecording

import com.garmelix.fresh.data.repository.local.messages.createAudioFile
import java.io.File

class GetNameRecordingLocal {
    suspend fun get(): File {
        return createAudioFile("NAME_RECORDING_FILE_NAME")
    }
}
