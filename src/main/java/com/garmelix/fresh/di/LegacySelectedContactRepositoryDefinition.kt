/*
 * Binds the SelectedContactRepository interface to the legacy implementation, which is built on
 * the SelectedContactDao resolved from the same scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.legacy.LegacySelectedContactRepository
import com.garmelix.fresh.domain.dao.SelectedContactDao
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LegacySelectedContactRepositoryDefinition : Function2<Scope, ParametersHolder, SelectedContactRepository> {
    /**
     * Callers that ask Koin for the interface receive LegacySelectedContactRepository, so this is
     * the only line to change when swapping the implementation.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SelectedContactRepository = LegacySelectedContactRepository(scope.get<SelectedContactDao>())
}
