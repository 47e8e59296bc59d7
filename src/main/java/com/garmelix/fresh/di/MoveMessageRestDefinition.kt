/*
 * Builds a MoveMessageRest for Koin, resolving the api and legacyHttpErrorMapper from the scope by
 * their constructor parameter types on each invocation.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.common.rest.move.MoveMessageRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MoveMessageRestDefinition : Function2<Scope, ParametersHolder, MoveMessageRest> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = MoveMessageRest(
		  api = scope.get(),
		  legacyHttpErrorMapper = scope.get()
  )
}
