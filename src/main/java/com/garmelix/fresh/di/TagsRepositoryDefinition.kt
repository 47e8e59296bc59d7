/*
 * Binds TagsRepository to V2ApiTagsRepository, which receives four tag delegates from the Koin
 * scope. They cover fetching tags for a message, adding and removing a tag on a message, and
 * fetching suggested tags.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.tags.V2ApiTagsRepository
import com.garmelix.fresh.data.repository.tags.get.byMessage.GetTagsForMessageRest
import com.garmelix.fresh.data.repository.tags.get.suggested.GetSuggestTagsRest
import com.garmelix.fresh.data.repository.tags.post.add.AddTagToMessageRest
import com.garmelix.fresh.data.repository.tags.post.remove.RemoveTagFromMessageRest
import com.garmelix.fresh.domain.repository.TagsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TagsRepositoryDefinition :
    Function2<Scope, ParametersHolder, TagsRepository> {

    /**
     * Argument order must match the constructor, and each scope.get call fails if its delegate
     * type has no definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TagsRepository =
        V2ApiTagsRepository(
            scope.get<GetTagsForMessageRest>(),
            scope.get<AddTagToMessageRest>(),
            scope.get<RemoveTagFromMessageRest>(),
            scope.get<GetSuggestTagsRest>()
        )

}
