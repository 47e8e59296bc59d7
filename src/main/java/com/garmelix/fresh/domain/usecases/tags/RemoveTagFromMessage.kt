/*
 * Removes a tag from a message remotely through the repository, then removes it from the local
 * cache using a '#'-prefixed form of the tag.
 */
package com.garmelix.fresh.domain.usecases.tags

import com.google.gson.annotations.SerializedName
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.TagsRepository
import com.garmelix.fresh.domain.repository.message.tag.RemoveTagFromMessageCache

class RemoveTagFromMessage(
    private val repository: TagsRepository,
    private val removeTagFromMessageCache: RemoveTagFromMessageCache
) : UseCase<Boolean, RemoveTagFromMessage.Params>() {

    /**
     * The remote call runs first with the raw params. If it throws, the cache is left untouched
     * and true is not returned.
     */
    override suspend fun run(params: Params): Boolean {
        repository.removeTagFromMessage(params)
        val mappedTag = mapTag(params.tag)
        removeTagFromMessageCache.remove(mappedTag, params.messageId)
        return true
    }

    /**
     * Adds '#' only when it is missing: 'news' becomes '#news', while '#news' stays as is.
     */
    private fun mapTag(tag: String): String {
        return if (tag.startsWith("#")) {
            tag
        }
        else "#$tag"
    }

    /**
     * tagType defaults to "curated" and is serialized under the key tag_type.
     */
    data class Params(val messageId: String, val tag: String, @SerializedName("tag_type") val tagType: String = "curated")
}
