package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.PutTaggedMessagesDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao
import com.garmelix.fresh.domain.repository.message.tagged.cache.PutTaggedMessagesCache

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Exposes the database implementation only through PutTaggedMessagesCache, hiding the DAO from
 * consumers. The parameters are unused.
 */
internal object PutTaggedMessagesCacheDefinition : Function2<Scope, DefinitionParameters, PutTaggedMessagesCache> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PutTaggedMessagesCache {
        return PutTaggedMessagesDatabase(scope.get<PutTaggedMessagesDao>())
    }
}
