/*
 * Declares suspend operations on voice messages: downloading audio and photo files, fetching
 * counters, moving a message to a folder, recalling it, posting audio, setting flags and notes,
 * and saving an image to shared storage. The flag and note calls take the Params types of their
 * matching use cases. getAudioFile receives a target File and returns a File.
 */
package com.garmelix.fresh.domain.repository

import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.domain.entities.VoiceMessageCounters
import com.garmelix.fresh.domain.entities.messages.RecallStatus
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.errors.NetworkNotAvailableError
import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag
import com.garmelix.fresh.domain.usecases.message.note.PostMessageNote
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import java.io.File
import kotlin.Throws

interface MessagesRepository {

    suspend fun getAudioFile(audioFileId: String, file: File): File

    @Throws(LegacyRestError::class, NetworkNotAvailableError::class)
    suspend fun trackMessageFromAWS(id: String)

    suspend fun getMessagePhoto(messageMetadata: MessageMetadata): File

    suspend fun getVoiceMessageCounters(): VoiceMessageCounters

    suspend fun moveMessage(id: String, toFolder: String)

    suspend fun recall(id: String): RecallStatus

    suspend fun postMessage(request: SendAudioRequest)

    suspend fun postMessageFlag(params: PostMessageFlag.Params)

    suspend fun postMessageNote(params: PostMessageNote.Params)

    suspend fun saveMessageImageToShared(file: File)

}
