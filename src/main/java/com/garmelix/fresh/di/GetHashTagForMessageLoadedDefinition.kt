/*
 * Builds GetHashTagForMessageLoadedDatabase for Koin by wrapping the DAO resolved from the current
 * scope, and ignores the definition parameters.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.GetHashTagForMessageLoadedDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.GetHashTagForMessageLoadedDatabase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetHashTagForMessageLoadedDefinition : Function2<Scope, ParametersHolder, GetHashTagForMessageLoadedDatabase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetHashTagForMessageLoadedDatabase {
        // Resolution throws if no GetHashTagForMessageLoadedDao definition is registered, so the
        // DAO's module must be loaded.
        return GetHashTagForMessageLoadedDatabase(scope.get<GetHashTagForMessageLoadedDao>())
    }
}
