/*
 * Builds the PostGreeting use case for Koin, resolving its repository from the calling scope by
 * the constructor parameter's type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.greeting.PostGreeting

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostGreetingDefinition : Function2<Scope, ParametersHolder, PostGreeting> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostGreeting = PostGreeting(repository = scope.get())
}
