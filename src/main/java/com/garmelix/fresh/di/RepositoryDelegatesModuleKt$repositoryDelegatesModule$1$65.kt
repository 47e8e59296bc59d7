package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.local.greeting.PostGreetingLocal

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PostGreetingLocalDefinition :
    Function2<Scope, DefinitionParameters, PostGreetingLocal> {
    /**
     * Built with no arguments, so it depends on nothing registered in Koin.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PostGreetingLocal = PostGreetingLocal()
}
