/*
 * Binds PutTaggedMessagesCache to PutTaggedMessagesDatabase, built over the DAO that Koin resolves
 * from the current scope; no definition parameters are read.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.PutTaggedMessagesDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao
import com.garmelix.fresh.domain.repository.message.tagged.cache.PutTaggedMessagesCache

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PutTaggedMessagesCacheDefinition : Function2<Scope, ParametersHolder, PutTaggedMessagesCache> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PutTaggedMessagesCache {
        // The implementation and its DAO come from the metadata common package, not the tagged
        // package that the read-side definitions use.
        return PutTaggedMessagesDatabase(scope.get<PutTaggedMessagesDao>())
    }
}
