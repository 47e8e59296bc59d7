/*
 * Builds the first page of the message list and the folder counters for the last-used folder. It
 * clears any KateMobile snapshots and fetches that folder's messages remotely. It then empties the
 * message cache and refills it with those messages. Counters come from the repository, and the
 * list is read back from the cache through GetMessagesByFolderCacheUseCase. Last, the media
 * player's current message is reset against that list on the main thread.
 */
package com.garmelix.fresh.domain.usecases.message.list

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.entities.VoiceMessageCounters
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.repository.message.common.cache.DeleteMessagesCache
import com.garmelix.fresh.domain.repository.message.common.cache.PutMessagesCache
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesRepository
import com.garmelix.fresh.domain.usecases.message.sort.GetMessagesByFolderCacheUseCase
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.mediaplayerservice.MediaPlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns a list of [MessageMetadata] to display in the list view
 * as well as an instance of [VoiceMessageCounters] to show
 * the "folder" counters
 */
class GetInitMessagesPage(
    private val getMessages: GetMessagesRepository,
    private val repository: MessagesRepository,
    private val getLastMessagesFolder: GetLastMessagesFolderRepository,
    private val getMessagesByFolderCacheUseCase: GetMessagesByFolderCacheUseCase,
    private val putMessagesCache: PutMessagesCache,
    private val deleteMessagesCache: DeleteMessagesCache
) : UseCase<Pair<VoiceMessageCounters, List<MessageMetadata>>, None>() {

    override suspend fun run(params: None): Pair<VoiceMessageCounters, List<MessageMetadata>> {
        val folder = getLastMessagesFolder.get()

        // The safe call skips the clear when no snapshot store exists.
        KateMobile.getInstance().snapshots?.clear()
        val messages = getMessages(folder)
        // Delete has to come before put, or the new page would be wiped and only the earlier
        // contents would be gone.
        deleteMessagesCache.delete()
        putMessagesCache.put(messages, folder)
        val messageCounters = repository.getVoiceMessageCounters()
        // The returned list is whatever this use case reads from the refilled cache, not the raw
        // fetched list.
        val messagesFromCache = getMessagesByFolderCacheUseCase.run(None)

        // Reset the media player's current message on the main thread
        withContext(Dispatchers.Main) {
            MediaPlayerService.resetCurrentMessage(messagesFromCache)
        }

        // The first element holds the counters and the second the cached messages.
        return Pair(messageCounters, messagesFromCache)
    }

    private suspend fun getMessages(params: VoiceMailFolder) = getMessages.get(params)
}
