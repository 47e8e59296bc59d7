/*
 * Builds GetDetailDataCacheUseCase from seven scope lookups: cache readers for tags, messages and
 * tagged messages, database readers and writers for loaded hashtags and tags, and a REST reader
 * for a message's tags. Each invoke constructs a new instance, and whether that instance is shared
 * depends on how the definition is registered.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.GetHashTagForMessageLoadedDatabase
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.PutHashTagForMessageLoadedDatabase
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.PutTagsToDatabase
import com.garmelix.fresh.data.repository.tags.get.byMessage.GetTagsForMessageRest
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.fresh.domain.repository.message.tag.GetTagsForMessageCache
import com.garmelix.fresh.domain.repository.message.tagged.cache.GetTaggedMessagesCache
import com.garmelix.fresh.domain.usecases.tags.GetDetailDataCacheUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetDetailDataCacheUseCaseFactory : Function2<Scope, ParametersHolder, GetDetailDataCacheUseCase> {
    /**
     * Arguments are resolved left to right in constructor order. If any type lacks an unqualified
     * definition, Koin throws before the use case is built, and the ParametersHolder is ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetDetailDataCacheUseCase = GetDetailDataCacheUseCase(
            scope.get<GetTagsForMessageCache>(null, null),
            scope.get<GetMessageCache>(null, null),
            scope.get<GetHashTagForMessageLoadedDatabase>(null, null),
            scope.get<PutHashTagForMessageLoadedDatabase>(null, null),
            scope.get<GetTaggedMessagesCache>(null, null),
            scope.get<GetTagsForMessageRest>(null, null),
            scope.get<PutTagsToDatabase>(null, null)
    )
}
