package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.greeting.GetGreeting

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetGreetingDefinition : Function2<Scope, DefinitionParameters, GetGreeting> {
    /**
     * GetGreeting gets the session repository through a fresh scope lookup on every invocation.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetGreeting = GetGreeting(sessionRepository = scope.get())
}
