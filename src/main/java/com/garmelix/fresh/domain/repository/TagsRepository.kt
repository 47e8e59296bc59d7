/*
 * Declares suspend calls that list a message's tags, suggest tags for a search string, and add or
 * remove a tag using the Params of the matching use cases.
 */
package com.garmelix.fresh.domain.repository

import com.garmelix.fresh.domain.entities.Tag
import com.garmelix.fresh.domain.usecases.tags.AddTagToMessage
import com.garmelix.fresh.domain.usecases.tags.RemoveTagFromMessage

interface TagsRepository {
    suspend fun getTagsForMessage(messageId: String): List<Tag>

    suspend fun getSuggestTags(search: String): List<Tag>

    suspend fun addTagToMessage(request: AddTagToMessage.Params)

    suspend fun removeTagFromMessage(request: RemoveTagFromMessage.Params)
}
