/*
 * Loads another page of messages for the most recently used folder, stores it in the message cache
 * and returns that folder's messages read back from the cache. Before anything is fetched, a
 * pagination check on the KateMobile singleton must pass: pagination is on, a "last" snapshot
 * holds a page number, and the last loaded page is below it. The NEW voicemail folder is never
 * paged. If either check fails, WasNotAbleToLoadNextPage is thrown and neither the repository nor
 * the cache is touched.
 */
package com.garmelix.fresh.domain.usecases.message.list

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.entities.WasNotAbleToLoadNextPage
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessagesByFolderCache
import com.garmelix.fresh.domain.repository.message.common.cache.PutMessagesCache
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesNextPageRepository
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import kotlinx.coroutines.withContext

/**
 * Getting next page of messages in current Folder
 */
class GetMessagesNextPage(
    private val getMessagesNextPage: GetMessagesNextPageRepository,
    private val getLastMessagesFolder: GetLastMessagesFolderRepository,
    private val putMessagesCache: PutMessagesCache,
    private val getMessagesByFolderCache: GetMessagesByFolderCache
) : UseCase<List<MessageMetadata>, None>(){

    override suspend fun run(params: None): List<MessageMetadata> {
        // The whole load, cache write and cache read runs inside counterContext, and the block's
        // value is the use case's result.
        return withContext(counterContext){
            val folder = getLastMessagesFolder.get()
            // Both conditions must hold. For example, with snapshots["last"] = "5" and lastPage =
            // 3 a page is fetched, but with lastPage = 5 the call throws.
            if (canLoadNextPageOfVoiceMessages() && folder != VoiceMailFolder.NEW) {
                val conversations = getMessagesNextPage.get(folder)
                // The page is written before the cache is read, so the returned list includes it,
                // and it holds everything cached for the folder, not only the new page.
                putMessagesCache.put(conversations, folder)
                getMessagesByFolderCache.get(folder)
            } else throw WasNotAbleToLoadNextPage()
        }
    }

    /**
     * The null, empty and literal "null" checks on the "last" snapshot all run before toInt, and
     * && stops at the first one that fails.
     */
    private fun canLoadNextPageOfVoiceMessages(): Boolean {
        return KateMobile.getInstance().use_pagination && KateMobile.getInstance().snapshots != null && KateMobile
            .getInstance().snapshots.containsKey("last")
            && KateMobile.getInstance().snapshots["last"] != null && KateMobile.getInstance().snapshots["last"]!!.isNotEmpty() &&  KateMobile.getInstance().snapshots["last"] != "null" && KateMobile.getInstance().lastPage < KateMobile.getInstance().snapshots["last"]!!
            .toInt()
    }

}
