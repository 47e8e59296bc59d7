/*
 * Implements TagsRepository by passing each call straight to one REST helper, with no caching,
 * mapping or error handling in this class, so helper exceptions reach the caller unchanged. Tagged
 * messages come from two separate sources: a GetTaggedMessages helper that the constructor calls
 * cache-backed, and GetTaggedMessagesRest.
 */
package com.garmelix.fresh.data.v2api.tags

import com.garmelix.fresh.data.v2api.messages.tagged.GetTaggedMessages
import com.garmelix.fresh.data.v2api.messages.tagged.GetTaggedMessagesRest
import com.garmelix.fresh.data.v2api.tags.get.byMessage.GetTagsForMessageRest
import com.garmelix.fresh.data.v2api.tags.get.suggested.GetSuggestTagsRest
import com.garmelix.fresh.data.v2api.tags.post.add.AddTagToMessageRest
import com.garmelix.fresh.data.v2api.tags.post.remove.RemoveTagFromMessageRest
import com.garmelix.fresh.domain.entities.Tag
import com.garmelix.fresh.domain.repository.TagsRepository
import com.garmelix.fresh.domain.usecases.tags.AddTagToMessage
import com.garmelix.fresh.domain.usecases.tags.RemoveTagFromMessage
import com.garmelix.katemobile.MessageObjects.TaggedMessages

class V2ApiTagsRepository(
    private val getTaggedMessages: GetTaggedMessagesRest,
    private val getTaggedMessagesBackedByCache: GetTaggedMessages,
    private val getTagsForMessageRest: GetTagsForMessageRest,
    private val addTagToMessageRest: AddTagToMessageRest,
    private val removeTagFromMessageRest: RemoveTagFromMessageRest,
    private val getSuggestTagsRest: GetSuggestTagsRest
) : TagsRepository {

  /**
   * Returns whatever GetTaggedMessages yields and never falls back to getTaggedMessages.
   */
  override suspend fun getTaggedMessagesBackedByCache(): TaggedMessages {
    return getTaggedMessagesBackedByCache.get()
  }

  /**
   * Goes only through GetTaggedMessagesRest and does not touch the cache-backed helper.
   */
  override suspend fun getMessages(): TaggedMessages {
    return getTaggedMessages.get()
  }

  override suspend fun addTagToMessage(request: AddTagToMessage.Params) {
    addTagToMessageRest.add(request)
  }

  override suspend fun removeTagFromMessage(request: RemoveTagFromMessage.Params) {
    removeTagFromMessageRest.remove(request)
  }

  /**
   * The message id is passed through without checks, so an empty id reaches the REST helper as is.
   */
  override suspend fun getTagsForMessage(messageId: String): List<Tag> {
    return getTagsForMessageRest.get(messageId)
  }

  /**
   * The search text is forwarded unchanged, including empty or blank strings.
   */
  override suspend fun getSuggestTags(search: String): List<Tag> {
    return getSuggestTagsRest.get(search)
  }
}
