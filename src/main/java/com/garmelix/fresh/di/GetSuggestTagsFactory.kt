/*
 * Creates GetSuggestTags from the scope's unqualified TagsRepository, and injection-time
 * parameters are not used.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.TagsRepository
import com.garmelix.fresh.domain.usecases.tags.GetSuggestTags
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSuggestTagsFactory : Function2<Scope, ParametersHolder, GetSuggestTags> {
    /**
     * This is the same TagsRepository lookup that the tag add and remove factories use.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetSuggestTags = GetSuggestTags(
            scope.get<TagsRepository>(null, null)
    )
}
