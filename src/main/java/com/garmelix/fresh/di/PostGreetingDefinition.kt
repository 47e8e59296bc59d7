package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.greeting.PostGreeting

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PostGreetingDefinition : Function2<Scope, DefinitionParameters, PostGreeting> {
    /**
     * PostGreeting resolves the same session repository type as GetGreeting, through its own
     * lookup.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): PostGreeting = PostGreeting(sessionRepository = scope.get())
}
