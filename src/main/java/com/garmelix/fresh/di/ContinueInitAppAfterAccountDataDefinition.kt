/*
 * Builds the ContinueInitAppAfterAccountData use case for Koin from two dependencies taken out of
 * the calling scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.mobile.settings.ContinueInitAppAfterAccountData

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContinueInitAppAfterAccountDataDefinition : Function2<Scope, ParametersHolder, ContinueInitAppAfterAccountData> {
    /**
     * Each dependency is looked up by its parameter type in the same scope, and the passed
     * parameters holder is never read.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ContinueInitAppAfterAccountData = ContinueInitAppAfterAccountData(
        mobileRepository = scope.get(),
        subscribeForNotification = scope.get()
    )
}
