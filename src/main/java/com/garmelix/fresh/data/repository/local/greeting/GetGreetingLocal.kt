/*
 * Returns the greeting's audio File at its fixed path; the file may not exist yet.
 */
package com.garmelix.fresh.data.repository.local.greeting

import com.garmelix.fresh.data.repository.local.messages.createAudioFile
import java.io.File

class GetGreetingLocal {
    suspend fun get(): File {
        return createAudioFile("GREETING_FILE")
    }
}
