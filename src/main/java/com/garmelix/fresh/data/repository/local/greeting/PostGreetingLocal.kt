/*
 * Replaces the stored greeting audio with a recorded temp file, passes the temp path to
 * Helper.rmTempFiles and returns the new greeting file.
 */
package com.garmelix.fresh.data.repository.local.greeting

import com.garmelix.fresh.data.repository.local.messages.createAudioFile
import com.garmelix.katemobile.Helper
import java.io.File

class PostGreetingLocal {
    suspend fun post(tempFile: File): File {
        val greetingFile = createAudioFile("GREETING_FILE")
        // Without overwrite, copyTo throws if the target already exists.
        if(greetingFile.exists()) {
            greetingFile.delete()
        }
        tempFile.copyTo(greetingFile)
        Helper.rmTempFiles(tempFile.absolutePath)
        return greetingFile
    }
}
