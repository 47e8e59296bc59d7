/*
 * Replaces the stored name recording with a temp file, deleting any old copy first because copyTo
 * without overwrite throws on an existing target.
 */
package com.garmelix.fresh.data.repository.local.namerecording

import com.garmelix.fresh.data.repository.local.messages.createAudioFile
import com.garmelix.katemobile.Helper
import java.io.File

class PostNameRecordingLocal {
    suspend fun post(tempFile: File): File {
        val dist = createAudioFile("NAME_RECORDING_FILE_NAME")
        if(dist.exists()) {
            dist.delete()
        }
        tempFile.copyTo(dist)
        Helper.rmTempFiles(tempFile.absolutePath)
        return dist
    }
}
