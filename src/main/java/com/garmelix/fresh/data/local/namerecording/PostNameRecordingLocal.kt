/*
 * Moves a temporary recording into the fixed name-recording file, replacing any earlier one, and
 * returns that destination.
 */
package com.garmelix.fresh.data.local.namerecording

import com.garmelix.fresh.data.local.messages.createAudioFile
import com.garmelix.katemobile.Helper

import java.io.File

class PostNameRecordingLocal {
    suspend fun post(tempFile: File): File {
        val destinationFile = createAudioFile("NAME_RECORDING_FILE_NAME")
        // copyTo without overwrite throws if the target exists, so any old recording is deleted
        // first.
        if (destinationFile.exists()) {
            destinationFile.delete()
        }
        tempFile.copyTo(destinationFile)
        // The temp file is removed only after a successful copy, since copyTo throws on failure.
        Helper.rmTempFiles(tempFile.absolutePath)
        return destinationFile
    }
}
