/*
 * Implements MessagesRepository by handing each message operation to a dedicated REST or storage
 * helper injected through the constructor and returning that helper's result unchanged. The
 * repository keeps no state of its own. Only recall calls the API service directly, and it is the
 * only override here that catches exceptions, wrapping them in a LegacyRestError produced by the
 * legacy HTTP error mapper.
 */
package com.garmelix.fresh.data.repository.messages

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.local.messages.share.SaveMessageImageToShared
import com.garmelix.fresh.data.repository.messages.audio.GetAudioFileRest
import com.garmelix.fresh.data.repository.messages.counter.GetVoiceMessageCountersRest
import com.garmelix.fresh.data.repository.messages.flag.PostMessageFlagRest
import com.garmelix.fresh.data.repository.messages.metadata.common.rest.move.MoveMessageRest
import com.garmelix.fresh.data.repository.messages.note.PostMessageNoteRest
import com.garmelix.fresh.data.repository.messages.send.PostMessageRest
import com.garmelix.fresh.data.repository.messages.track.TrackMessageFromAWSRest
import com.garmelix.fresh.data.repository.photo.message.get.GetMessagePhotoRest
import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.domain.entities.VoiceMessageCounters
import com.garmelix.fresh.domain.entities.messages.RecallStatus
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.errors.NetworkNotAvailableError
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag
import com.garmelix.fresh.domain.usecases.message.note.PostMessageNote
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import java.io.File

/**
 * Each helper field backs a single override, while api and legacyHttpErrorMapper are used only by
 * recall.
 */
internal class V2ApiMessagesRepository(
    private val postMessageRest: PostMessageRest,
    private val getVoiceMessageCounters: GetVoiceMessageCountersRest,
    private val getAudioFileRest: GetAudioFileRest,
    private val getMessagePhotoRest: GetMessagePhotoRest,
    private val saveMessageImageToShared: SaveMessageImageToShared,
    private val moveMessageRest: MoveMessageRest,
    private val postMessageNoteRest: PostMessageNoteRest,
    private val postMessageFlagRest: PostMessageFlagRest,
    private val trackMessageFromAWSRest: TrackMessageFromAWSRest,
    private val api: KateApiService,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
) : MessagesRepository {

    override suspend fun postMessage(request: SendAudioRequest) {
        postMessageRest.post(request)
    }

    override suspend fun getVoiceMessageCounters(): VoiceMessageCounters {
        return getVoiceMessageCounters.get()
    }

    override suspend fun getAudioFile(audioFileId: String, file: File): File {
        return getAudioFileRest.get(audioFileId, file)
    }

    override suspend fun getMessagePhoto(messageMetadata: MessageMetadata): File {
        return getMessagePhotoRest.get(messageMetadata)
    }

    override suspend fun saveMessageImageToShared(file: File) {
        saveMessageImageToShared.share(file)
    }

    override suspend fun moveMessage(
        id: String,
        toFolder: String
    ) {
        moveMessageRest.get(id, toFolder)
    }

    override suspend fun postMessageNote(params: PostMessageNote.Params) {
        postMessageNoteRest.post(params)
    }

    override suspend fun postMessageFlag(params: PostMessageFlag.Params) {
        postMessageFlagRest.post(params)
    }

    /**
     * The annotation declares these errors for Java callers only, since Kotlin has no checked
     * exceptions; it does not make the helper throw them.
     */
    @Throws(LegacyRestError::class, NetworkNotAvailableError::class)
    override suspend fun trackMessageFromAWS(id: String) {
        trackMessageFromAWSRest.get(id)
    }

    /**
     * Unlike the other overrides, recall talks to the API service itself, so it does its own error
     * translation.
     */
    override suspend fun recall(id: String): RecallStatus {
        return try {
            // The service call's value is returned directly as the RecallStatus, with no response
            // success check here.
            api.recallMessage(id)
        } catch (exception: Exception) {
            // Any exception from the call goes to the mapper with the HttpTasks.ListVM tag, and
            // the mapped result is rethrown as a LegacyRestError.
            throw LegacyRestError(legacyHttpErrorMapper.processException(exception, HttpTasks.ListVM))
        }
    }
}
