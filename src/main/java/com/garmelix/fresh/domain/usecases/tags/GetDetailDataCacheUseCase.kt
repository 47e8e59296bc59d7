/*
 * Returns a message's cached metadata paired with its tag list, fetching tags over the network
 * only once per message. A database flag marks which messages already had their tags loaded. The
 * first call fetches the tags remotely, stores them and sets the flag. Later calls read the tags
 * from cache instead.
 */
package com.garmelix.fresh.domain.usecases.tags

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.GetHashTagForMessageLoadedDatabase
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.PutHashTagForMessageLoadedDatabase
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.PutTagsToDatabase
import com.garmelix.fresh.data.repository.tags.get.byMessage.GetTagsForMessageRest
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.fresh.domain.repository.message.tag.GetTagsForMessageCache
import com.garmelix.fresh.domain.repository.message.tagged.cache.GetTaggedMessagesCache
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TagMessageIds

class GetDetailDataCacheUseCase (
    private val getTagsForMessageCache: GetTagsForMessageCache,
    private val getMessageCache: GetMessageCache,
    private val getHashTagForMessageLoadedDatabase: GetHashTagForMessageLoadedDatabase,
    private val putHashTagForMessageLoadedDatabase: PutHashTagForMessageLoadedDatabase,
    private val getTaggedMessagesCache: GetTaggedMessagesCache,
    private val getTagsForMessageRest : GetTagsForMessageRest,
    private val putTagsToDatabase: PutTagsToDatabase
) : UseCase<Pair<MessageMetadata?, List<TagMessageIds>>, String>() {
    override suspend fun run(params: String): Pair<MessageMetadata?, List<TagMessageIds>> {
        val data = getMessageCache.get(params)
        val messageId = params
        //запрос к бд
        val isLoadedDatabase = getHashTagForMessageLoadedDatabase.get(params)
        // When the flag is unset, tags come from the remote call and are mapped so each entry
        // lists only this message id. The tags are stored before the flag is set, so if storing
        // throws, the flag stays unset and the next call fetches again.
        if(!isLoadedDatabase){
            val tags = getTagsForMessageRest.get(messageId).map {
                TagMessageIds().apply {
                    name = it.tag
                    messages = listOf(messageId)
                    curated = it.curated
                    system_tag = it.system
                }
            }

            putTagsToDatabase.put(tags)
            putHashTagForMessageLoadedDatabase.put(messageId)
            // The freshly mapped list is returned directly rather than re-read from cache.
            return data to tags
        }



        // The flag is already set, so tags are read from cache without a network request.
        return data to getTagsForMessageCache.get(messageId)
    }
}
