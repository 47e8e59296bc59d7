/*
 * Adds a tag to a message through TagsRepository, then writes the same tag to the local tag cache
 * as curated, holding just that one message id.
 */
package com.garmelix.fresh.domain.usecases.tags

import com.google.gson.annotations.SerializedName
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.TagsRepository
import com.garmelix.fresh.domain.repository.message.tag.PutTagToCache
import com.garmelix.katemobile.MessageObjects.TagMessageIds

class AddTagToMessage(
    private val repository: TagsRepository,
    private val putTagToCache: PutTagToCache
) : UseCase<Boolean, AddTagToMessage.Params>() {
    override suspend fun run(params: Params): Boolean {
        val (messageId, tag) = params
        repository.addTagToMessage(params)
        // The cache is written only after the repository call returns.
        putTagToCache.put(
            TagMessageIds().apply {
                name = mapTag(tag)
                curated = true
                messages = listOf(messageId)
            }
        )
        return true
    }

    /**
     * Prefixes a hash when missing, so "work" becomes "#work" and "#work" stays unchanged; only
     * the cached name is normalised, not the params sent to the repository.
     */
    private fun mapTag(tag: String): String = with(tag) {
        if (startsWith("#")) tag else ("#" + tag)
    }

    data class Params(
        val messageId: String,
        val tag: String,
        @SerializedName("tag_type")
        val tagType: String = "curated"
    )
}
