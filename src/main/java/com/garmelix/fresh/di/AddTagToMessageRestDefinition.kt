/*
 * Builds an AddTagToMessageRest for Koin; as a Function2 it can serve as a definition lambda, and
 * each call resolves the api and error mapper from the scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.tags.post.add.AddTagToMessageRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddTagToMessageRestDefinition : Function2<Scope, ParametersHolder, AddTagToMessageRest> {
  /**
   * Koin's get() picks each dependency by the constructor parameter's type and throws if nothing
   * of that type is registered.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = AddTagToMessageRest(
		  api = scope.get(),
		  legacyHttpErrorMapper = scope.get()
  )
}
