/*
 * Maps a bare file name to a File in the audio directory.
 */
package com.garmelix.fresh.data.repository.local.messages

import java.io.File

class GetAudioFileLocal {
    suspend fun get(fileName: String): File {
        return File(createAudioFilePath(fileName))
    }
}
