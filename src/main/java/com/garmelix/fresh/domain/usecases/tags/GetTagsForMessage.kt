/*
 * Use case that takes a message identifier string and returns that message's tags straight from
 * TagsRepository, adding no logic of its own.
 */
package com.garmelix.fresh.domain.usecases.tags

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.Tag
import com.garmelix.fresh.domain.repository.TagsRepository

class GetTagsForMessage(private val repository: TagsRepository) : UseCase<List<Tag>, String>() {

    override suspend fun run(params: String): List<Tag> = repository
        .getTagsForMessage(params)
}
