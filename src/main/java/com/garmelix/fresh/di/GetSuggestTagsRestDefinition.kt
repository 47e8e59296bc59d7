/*
 * Builds a GetSuggestTagsRest for Koin, resolving the api and legacyHttpErrorMapper from the scope
 * by their constructor parameter types on each invocation.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.tags.get.suggested.GetSuggestTagsRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSuggestTagsRestDefinition : Function2<Scope, ParametersHolder, GetSuggestTagsRest> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = GetSuggestTagsRest(
		  api = scope.get(),
		  legacyHttpErrorMapper = scope.get()
  )
}
