/*
 * Creates PutHashTagForMessageLoadedDatabase for Koin around the DAO resolved from the scope, and
 * ignores the definition parameters.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.PutHashTagForMessageLoadedDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.PutHashTagForMessageLoadedDatabase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PutHashTagForMessageLoadedDefinition : Function2<Scope, ParametersHolder, PutHashTagForMessageLoadedDatabase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PutHashTagForMessageLoadedDatabase {
        // It is typed as the concrete database class, so this definition exposes no domain
        // interface.
        return PutHashTagForMessageLoadedDatabase(scope.get<PutHashTagForMessageLoadedDao>())
    }
}
