/*
 * Builds RemoveTagFromMessage from TagsRepository and RemoveTagFromMessageCache, following the
 * same pattern as AddTagToMessageFactory but with the cache remover where that factory uses
 * PutTagToCache.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.TagsRepository
import com.garmelix.fresh.domain.repository.message.tag.RemoveTagFromMessageCache
import com.garmelix.fresh.domain.usecases.tags.RemoveTagFromMessage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RemoveTagFromMessageFactory : Function2<Scope, ParametersHolder, RemoveTagFromMessage> {
    /**
     * Both lookups are unqualified, so each one resolves to the default definition of its type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoveTagFromMessage = RemoveTagFromMessage(
            scope.get<TagsRepository>(null, null),
            scope.get<RemoveTagFromMessageCache>(null, null)
    )
}
