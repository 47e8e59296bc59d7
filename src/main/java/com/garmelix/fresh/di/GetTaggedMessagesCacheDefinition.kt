/*
 * Binds the GetTaggedMessagesCache interface to GetTaggedMessagesDatabase, which reads through a
 * DAO resolved from the Koin scope; the definition parameters are unused.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.GetTaggedMessagesDatabase
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao.GetTaggedMessagesDao
import com.garmelix.fresh.domain.repository.message.tagged.cache.GetTaggedMessagesCache

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetTaggedMessagesCacheDefinition : Function2<Scope, ParametersHolder, GetTaggedMessagesCache> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetTaggedMessagesCache {
        // A missing GetTaggedMessagesDao definition makes this resolution fail when the cache is
        // first requested.
        return GetTaggedMessagesDatabase(scope.get<GetTaggedMessagesDao>())
    }
}
