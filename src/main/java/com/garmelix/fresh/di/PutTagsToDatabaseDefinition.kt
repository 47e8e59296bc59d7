/*
 * Builds PutTagsToDatabase for Koin over PutTagsDao and exposes the concrete class, since no
 * domain interface is bound.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.PutTagsToDatabase
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagsDao

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PutTagsToDatabaseDefinition : Function2<Scope, ParametersHolder, PutTagsToDatabase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PutTagsToDatabase {
        // This differs from PutTagToCacheDefinition, which wraps the singular PutTagDao.
        return PutTagsToDatabase(scope.get<PutTagsDao>())
    }
}
