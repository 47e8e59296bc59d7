/*
 * Binds the PutTagToCache interface to PutTagToDatabase, which wraps a PutTagDao taken from the
 * Koin scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.PutTagToDatabase
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao
import com.garmelix.fresh.domain.repository.message.tag.PutTagToCache

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PutTagToCacheDefinition : Function2<Scope, ParametersHolder, PutTagToCache> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PutTagToCache {
        // This uses the singular PutTagDao, which is distinct from the PutTagsDao used by
        // PutTagsToDatabaseDefinition.
        return PutTagToDatabase(scope.get<PutTagDao>())
    }
}
