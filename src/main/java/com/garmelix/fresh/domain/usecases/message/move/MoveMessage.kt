/*
 * Moves a voicemail message to another folder and returns the cached, folder-sorted message list
 * afterwards. The remote move runs first, then the local file is deleted for DELETED moves, then
 * the cache is updated, so if the remote call throws, the cache and file stay untouched. A list
 * snapshot taken before the cache move picks the neighbouring message for the media player
 * notification, and the player service is stopped when there is none. A move to the message's
 * current folder skips all of this.
 */
package com.garmelix.fresh.domain.usecases.message.move

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.fresh.domain.repository.message.common.cache.move.MoveMessageToDeletedCache
import com.garmelix.fresh.domain.repository.message.common.cache.move.MoveMessageToInboxCache
import com.garmelix.fresh.domain.repository.message.common.cache.move.MoveMessageToSavedCache
import com.garmelix.fresh.domain.usecases.message.sort.GetMessagesByFolderCacheUseCase
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.mediaplayerservice.MediaPlayerService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MoveMessage(
    private val messagesRemote: MessagesRepository,
    private val getMessageCache: GetMessageCache,
    private val getMessagesByFolderCacheUseCase: GetMessagesByFolderCacheUseCase,
    private val moveMessageToInboxCache: MoveMessageToInboxCache,
    private val moveMessageToSavedCache: MoveMessageToSavedCache,
    private val moveMessageToDeletedCache: MoveMessageToDeletedCache
) : UseCase<List<MessageMetadata>, MoveMessage.Params>() {

    data class Params(val id: String, val toFolder: VoiceMailFolder)

    override suspend fun run(params: Params): List<MessageMetadata> {
        val id = params.id
        val toFolder = params.toFolder
        val cachedMessage = getMessageCache.get(id)
        /**
         * A null cached message never matches, so unknown ids still go to the remote move.
         */
        if (cachedMessage?.folder == toFolder) {
            return getMessagesByFolderCacheUseCase.run(None)
        }

        messagesRemote.moveMessage(id, toFolder.stringName)

        if (toFolder == VoiceMailFolder.DELETED)
            cachedMessage?.deleteFile()

        /**
         * Captured before moveToCache because the moved message may drop out of the list, and its
         * old position is needed to find a neighbour.
         */
        val messagesBeforeMove = getMessagesByFolderCacheUseCase.run(None)
        moveToCache(params)

        return getMessagesByFolderCacheUseCase.run(None).also {
            trySwitchCurrentMessageToNext(params, messagesBeforeMove)
        }
    }

    private suspend fun moveToCache(params: Params) {
        val id = params.id
        when (params.toFolder) {
            // NEW has no cache mover, so the remote move happens but the cache keeps the old
            // folder.
            VoiceMailFolder.NEW -> {}
            VoiceMailFolder.INBOX -> moveMessageToInboxCache.move(id)
            VoiceMailFolder.SAVED -> moveMessageToSavedCache.move(id)
            VoiceMailFolder.DELETED -> moveMessageToDeletedCache.move(id)
        }
    }

    private suspend fun trySwitchCurrentMessageToNext(
        params: Params, messages: List<MessageMetadata>
    ) {
        val currentMessageId = params.id
        val nextCurrentMessage =
            getNextCurrentMessage(currentMessageId, messages) ?: run {
                MediaPlayerService.stopSelfIfRunning()
                return
            }
        withContext(Dispatchers.Main) {
            MediaPlayerService.tryChangeMediaNotificationMessage(nextCurrentMessage)
        }
    }

    private fun getNextCurrentMessage(currentId: String, messages: List<MessageMetadata>): MessageMetadata? {
        val index = messages
            .indexOfFirst { it.uniqueId == currentId }
        if (index < 0) {
            return null
        }

        val nextIndex = index + 1;
        // Example: for the list [a,b,c] with current c at index 2, nextIndex is 3, so b is chosen;
        // with current b, c is chosen.
        return if (nextIndex >= messages.size) {
            // don't loop at the end of the message list, select previous
            messages.getOrNull(index - 1)
        } else {
            messages[nextIndex]
        }
    }

}
