/*
 * Sends a note for a message to the server, then copies the same note onto the cached copy of that
 * message and writes it back to the cache. The server call comes first, so if it throws, the cache
 * is left untouched. When the message is not cached, an empty MessageMetadata is returned instead.
 */
package com.garmelix.fresh.domain.usecases.message.note

import com.google.gson.annotations.SerializedName
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.fresh.domain.repository.message.common.cache.UpdateMessageNoteCache
import com.garmelix.katemobile.GSON_EXCLUDE
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class PostMessageNote(
    private val messagesRest: MessagesRepository,
    private val getMessageCache: GetMessageCache,
    private val updateMessageNoteCache: UpdateMessageNoteCache
) : UseCase<MessageMetadata, PostMessageNote.Params>() {
    override suspend fun run(params: Params): MessageMetadata {
        val id = params.voiceMessageId
        val note = params.noteText
        messagesRest.postMessageNote(params)
        val message = getMessageCache.get(id)
        message?.note = note
        message?.let { updateMessageNoteCache.update(it) }
        return message ?: MessageMetadata()
    }

    /**
     * The whole Params object goes to the repository; noteText carries the Gson name note_text.
     */
    data class Params(
        @GSON_EXCLUDE val voiceMessageId: String,
        @SerializedName("note_text")
        val noteText: String
    )
}
