/*
 * Builds a PostMessageFlagRest for Koin, resolving the api and legacyHttpErrorMapper from the
 * scope by their constructor parameter types on each invocation.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.flag.PostMessageFlagRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostMessageFlagRestDefinition : Function2<Scope, ParametersHolder, PostMessageFlagRest> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = PostMessageFlagRest(
		  api = scope.get(),
		  legacyHttpErrorMapper = scope.get()
  )
}
