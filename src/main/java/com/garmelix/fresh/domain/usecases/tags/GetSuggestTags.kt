/*
 * Passes the query string straight to the tags repository and returns its suggested tags
 * unchanged.
 */
package com.garmelix.fresh.domain.usecases.tags

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.Tag
import com.garmelix.fresh.domain.repository.TagsRepository

class GetSuggestTags(private val repository: TagsRepository) : UseCase<List<Tag>, String>() {

    override suspend fun run(params: String): List<Tag> = repository.getSuggestTags(params)
}
