/*
 * Implements the domain TagsRepository by passing each call straight to one REST helper per
 * operation: adding a tag to a message, removing one, listing a message's tags, and suggesting
 * tags for a search string. It keeps no state and transforms nothing, so failures reach callers as
 * whatever the helpers throw, such as LegacyRestError from the helpers shown here.
 */
package com.garmelix.fresh.data.repository.tags

import com.garmelix.fresh.data.repository.tags.get.byMessage.GetTagsForMessageRest
import com.garmelix.fresh.data.repository.tags.get.suggested.GetSuggestTagsRest
import com.garmelix.fresh.data.repository.tags.post.add.AddTagToMessageRest
import com.garmelix.fresh.data.repository.tags.post.remove.RemoveTagFromMessageRest
import com.garmelix.fresh.domain.entities.Tag
import com.garmelix.fresh.domain.repository.TagsRepository
import com.garmelix.fresh.domain.usecases.tags.AddTagToMessage
import com.garmelix.fresh.domain.usecases.tags.RemoveTagFromMessage

class V2ApiTagsRepository(
    private val getTagsForMessageRest: GetTagsForMessageRest,
    private val addTagToMessageRest: AddTagToMessageRest,
    private val removeTagFromMessageRest: RemoveTagFromMessageRest,
    private val getSuggestTagsRest: GetSuggestTagsRest
    ): TagsRepository {

    override suspend fun addTagToMessage(request: AddTagToMessage.Params) {
        addTagToMessageRest.add(request)
    }

    override suspend fun removeTagFromMessage(request: RemoveTagFromMessage.Params) {
        removeTagFromMessageRest.remove(request)
    }

    override suspend fun getTagsForMessage(messageId: String): List<Tag> {
        return getTagsForMessageRest.get(messageId)
    }

    /**
     * The search text is forwarded unchanged; an empty string is not filtered or rejected here.
     */
    override suspend fun getSuggestTags(search: String): List<Tag> {
        return getSuggestTagsRest.get(search)
    }

}
