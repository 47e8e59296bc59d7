/*
 * Builds the GetGreeting use case for Koin, resolving its session repository from the calling
 * scope by the parameter's declared type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.greeting.GetGreeting

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetGreetingDefinition : Function2<Scope, ParametersHolder, GetGreeting> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetGreeting = GetGreeting(sessionRepository = scope.get())
}
