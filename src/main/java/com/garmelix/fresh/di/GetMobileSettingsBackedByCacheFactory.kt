/*
 * Supplies GetMobileSettingsBackedByCache to Koin with its single dependency, the unqualified
 * MobileRepository from the resolving scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.MobileRepository
import com.garmelix.fresh.domain.usecases.mobile.settings.GetMobileSettingsBackedByCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMobileSettingsBackedByCacheFactory : Function2<Scope, ParametersHolder, GetMobileSettingsBackedByCache> {
    /**
     * A new use case is built on each call, and the ParametersHolder argument is ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetMobileSettingsBackedByCache = GetMobileSettingsBackedByCache(
            scope.get<MobileRepository>(null, null)
    )
}
