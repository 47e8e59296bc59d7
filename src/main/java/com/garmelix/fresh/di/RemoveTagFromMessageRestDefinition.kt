/*
 * Builds a RemoveTagFromMessageRest for Koin, resolving the api and legacyHttpErrorMapper from the
 * scope by their constructor parameter types on each invocation.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.tags.post.remove.RemoveTagFromMessageRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RemoveTagFromMessageRestDefinition : Function2<Scope, ParametersHolder, RemoveTagFromMessageRest> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = RemoveTagFromMessageRest(
		  api = scope.get(),
		  legacyHttpErrorMapper = scope.get()
  )
}
