/*
 * Maps a message file name to its audio file object.
 */
package com.garmelix.fresh.data.local.messages

import java.io.File

class GetAudioFileLocal {
    suspend fun get(fileName: String): File {
        val pathName = createAudioFilePath(fileName)
        return File(pathName)
    }
}
