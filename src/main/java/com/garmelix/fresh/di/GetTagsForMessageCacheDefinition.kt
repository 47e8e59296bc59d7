/*
 * Provides the GetTagsForMessageCache interface as a GetTagsForMessageDatabase over its DAO, so
 * consumers depend only on the domain cache type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list.GetTagsForMessageDatabase
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list.dao.GetTagsForMessageDao
import com.garmelix.fresh.domain.repository.message.tag.GetTagsForMessageCache

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetTagsForMessageCacheDefinition : Function2<Scope, ParametersHolder, GetTagsForMessageCache> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetTagsForMessageCache {
        // The DAO comes from the same scope this definition is resolved in, and the definition
        // parameters are never consulted.
        return GetTagsForMessageDatabase(scope.get<GetTagsForMessageDao>())
    }
}
