/*
 * Replaces the stored greeting recording with a copy of the given temporary file, then returns the
 * stored file.
 */
package com.garmelix.fresh.data.local.greeting

import com.garmelix.fresh.data.local.messages.createAudioFile
import com.garmelix.katemobile.Helper
import java.io.File

class PostGreetingLocal {
    suspend fun post(tempFile: File): File {
        val file = createAudioFile("GREETING_FILE")
        // copyTo without overwrite throws if the target exists, so any old greeting is deleted
        // first.
        if (file.exists()) file.delete()

        tempFile.copyTo(file)
        // Only reached when the copy succeeded, so a failed copy leaves the temporary file in
        // place.
        Helper.rmTempFiles(tempFile.absolutePath)

        return file
    }
}
