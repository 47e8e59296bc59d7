/*
 * Posts a note for a voice message. The request's voiceMessageId is passed as the path argument,
 * and the whole params object is sent as the body.
 */
package com.garmelix.fresh.data.repository.messages.note

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.usecases.message.note.PostMessageNote

class PostMessageNoteRest(
  private val api: KateApiService,
  private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
    suspend fun post(request: PostMessageNote.Params) {
        try {
            val response = api.postMessageNote(request.voiceMessageId, request)
            // A non-successful response is turned into an exception here, so it reaches the same
            // catch block and error mapping as a network failure.
            if (!response.isSuccessful) throw Exception(response.message())
        } catch (e: Exception) {
            throw  LegacyRestError(legacyHttpErrorMapper.processException(e, HttpTasks.VmNote))
        }
    }
}
