/*
 * Supplies Koin with a PostGreetingLocal from its no-argument constructor, and each invocation
 * constructs a fresh instance without resolving anything.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.local.greeting.PostGreetingLocal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostGreetingLocalDefinition :
    Function2<Scope, ParametersHolder, PostGreetingLocal> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostGreetingLocal = PostGreetingLocal()
}
