/*
 * Supplies Koin with a GetGreetingLocal built through its no-argument constructor, so nothing is
 * resolved from the scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.local.greeting.GetGreetingLocal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetGreetingLocalDefinition :
    Function2<Scope, ParametersHolder, GetGreetingLocal> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetGreetingLocal = GetGreetingLocal()
}
