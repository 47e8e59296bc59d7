/*
 * Supplies Koin with a GetLogPreferences created by its no-argument constructor, and neither the
 * scope nor the parameters are consulted.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.mobile.trackclick.get.GetLogPreferences

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetLogPreferencesDefinition : Function2<Scope, ParametersHolder, GetLogPreferences>
    {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetLogPreferences = GetLogPreferences()
}
