/*
 * Resolves the greeting recording's file location without checking it exists.
 */
package com.garmelix.fresh.data.local.greeting

import com.garmelix.fresh.data.local.messages.createAudioFile
import java.io.File

class GetGreetingLocal {
    suspend fun get(): File = createAudioFile("GREETING_FILE")
}
