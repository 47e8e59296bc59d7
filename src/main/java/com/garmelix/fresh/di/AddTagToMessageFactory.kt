/*
 * Builds AddTagToMessage for Koin, resolving TagsRepository and PutTagToCache from the calling
 * scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.TagsRepository
import com.garmelix.fresh.domain.repository.message.tag.PutTagToCache
import com.garmelix.fresh.domain.usecases.tags.AddTagToMessage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddTagToMessageFactory : Function2<Scope, ParametersHolder, AddTagToMessage> {
    /**
     * A null qualifier and null parameters select each type's unqualified definition, and the
     * ParametersHolder passed in is never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddTagToMessage = AddTagToMessage(
            scope.get<TagsRepository>(null, null),
            scope.get<PutTagToCache>(null, null)
    )
}
