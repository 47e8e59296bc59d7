/*
 * Implements MessagesRepository by handing each message operation to its own REST or local helper
 * and returning that helper's result unchanged, so errors and return types come from the helpers.
 * Only recall calls KateApiService directly, and it wraps any exception in a LegacyRestError built
 * by LegacyHttpErrorMapper.
 */
package com.garmelix.fresh.data.v2api.messages

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.local.messages.share.SaveMessageImageToShared
import com.garmelix.fresh.data.v2api.messages.audio.GetAudioFileRest
import com.garmelix.fresh.data.v2api.messages.counter.GetVoiceMessageCountersRest
import com.garmelix.fresh.data.v2api.messages.flag.PostMessageFlagRest
import com.garmelix.fresh.data.v2api.messages.move.MoveMessageRest
import com.garmelix.fresh.data.v2api.messages.note.PostMessageNoteRest
import com.garmelix.fresh.data.v2api.messages.send.PostMessageRest
import com.garmelix.fresh.data.v2api.messages.track.TrackMessageFromAWSRest
import com.garmelix.fresh.data.v2api.photo.message.get.GetMessagePhotoRest
import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.domain.entities.messages.RecallStatus
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.errors.NetworkNotAvailableError
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag
import com.garmelix.fresh.domain.usecases.message.note.PostMessageNote
import com.garmelix.katemobile.MessageObjects.MessageList
import java.io.File

/**
 * The api and legacyHttpErrorMapper dependencies are used only by recall, and every other
 * constructor argument backs exactly one override.
 */
class V2ApiMessagesRepository(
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
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) : MessagesRepository {

    override suspend fun postMessage(request: SendAudioRequest) =
        postMessageRest.post(request)

    override suspend fun getVoiceMessageCounters() =
        getVoiceMessageCounters.get()

    /**
     * The caller supplies the target File along with the id, and both go to GetAudioFileRest as
     * given.
     */
    override suspend fun getAudioFile(audioFileId: String, file: File) =
        getAudioFileRest.get(audioFileId, file)

    override suspend fun getMessagePhoto(messageList: MessageList) =
        getMessagePhotoRest.get(messageList)

    /**
     * This is served by the local SaveMessageImageToShared helper rather than a REST call.
     */
    override suspend fun saveMessageImageToShared(file: File) =
        saveMessageImageToShared.share(file)

    /**
     * MoveMessageRest.get receives the message id and the destination folder in that order.
     */
    override suspend fun moveMessage(id: String, toFolder: String) =
        moveMessageRest.get(id, toFolder)

    override suspend fun postMessageNote(params: PostMessageNote.Params) =
        postMessageNoteRest.post(params)

    override suspend fun postMessageFlag(params: PostMessageFlag.Params) =
        postMessageFlagRest.post(params)

    /**
     * Kotlin has no checked exceptions, so this annotation only declares LegacyRestError and
     * NetworkNotAvailableError to Java callers; it is the only override annotated this way.
     */
    @Throws(LegacyRestError::class, NetworkNotAvailableError::class)
    override suspend fun trackMessageFromAWS(id: String) =
        trackMessageFromAWSRest.get(id)

    /**
     * The service returns a RecallStatus directly, so there is no response status to check here as
     * the logout call does; any exception from the call is rethrown as LegacyRestError.
     */
    override suspend fun recall(id: String): RecallStatus {
        try {
            return api.recallMessage(id)
        } catch (e: Exception) {
            // The mapper is given HttpTasks.ListVM, so recall failures carry that task tag.
            throw LegacyRestError(
                backgroundData = legacyHttpErrorMapper.processException(
                    t = e,
                    httpTask = HttpTasks.ListVM
                )
            )
        }
    }
}
