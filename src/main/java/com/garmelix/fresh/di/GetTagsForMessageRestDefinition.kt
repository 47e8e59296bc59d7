/*
 * Builds a GetTagsForMessageRest for Koin, resolving the api and legacyHttpErrorMapper from the
 * scope by their constructor parameter types on each invocation.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.tags.get.byMessage.GetTagsForMessageRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetTagsForMessageRestDefinition : Function2<Scope, ParametersHolder, GetTagsForMessageRest> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = GetTagsForMessageRest(
		  api = scope.get(),
		  legacyHttpErrorMapper = scope.get()
  )
}
