/*
 * Local message storage; audio file lookups are delegated to GetAudioFileLocal.
 */
package com.garmelix.fresh.data.repository.local.messages

import java.io.File

class LocalMessagesRepository(
    private val getAudioFile: GetAudioFileLocal,
) {

    suspend fun getAudioFile(fileName: String): File {
        return getAudioFile.get(fileName)
    }


}
