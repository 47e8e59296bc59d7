/*
 * Exposes audio file lookup by name by delegating to GetAudioFileLocal.
 */
package com.garmelix.fresh.data.local.messages

import java.io.File

class LocalMessagesRepository(
    private val getAudioFile: GetAudioFileLocal
) {
    suspend fun getAudioFile(fileName: String): File = getAudioFile.get(fileName)
}
