/*
 * Refreshes the current folder by fetching page 1 from the remote repository and writing it into
 * the message cache. It then loads the voice message counters and reads the folder's messages back
 * through GetMessagesByFolderCacheUseCase. Both results are returned together as a pair.
 */
package com.garmelix.fresh.domain.usecases.message.list

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.entities.VoiceMessageCounters
import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.repository.message.common.cache.PutMessagesCache
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesSinglePageRepository
import com.garmelix.fresh.domain.usecases.message.sort.GetMessagesByFolderCacheUseCase
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class GetMessagesUpdatedWithFresh(
    private val getMessagesSinglePage: GetMessagesSinglePageRepository,
    private val repository: MessagesRepository,
    private val getLastMessagesFolder: GetLastMessagesFolderRepository,
    private val putMessagesCache: PutMessagesCache,
    private val getMessagesByFolderCacheUseCase: GetMessagesByFolderCacheUseCase
) : UseCase<Pair<VoiceMessageCounters, List<MessageMetadata>>, None>() {

    override suspend fun run(params: None): Pair<VoiceMessageCounters, List<MessageMetadata>> {
        val folder = getLastMessagesFolder.get()
        // Only page 1 is requested, so later pages already in the cache are not reloaded here.
        val messages = getMessagesSinglePage.get(folder, 1)
        putMessagesCache.put(messages, folder)
        val counters = repository.getVoiceMessageCounters()
        // This calls the other use case's run directly with None and takes the folder's messages
        // from the updated cache.
        val freshMessages = getMessagesByFolderCacheUseCase.run(params = None)

        return Pair(counters, freshMessages)
    }
}
