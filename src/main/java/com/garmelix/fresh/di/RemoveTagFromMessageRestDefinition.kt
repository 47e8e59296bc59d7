package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.tags.post.remove.RemoveTagFromMessageRest
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RemoveTagFromMessageRestDefinition : Function2<Scope, DefinitionParameters, RemoveTagFromMessageRest> {
  /**
   * Both dependencies must already be bound in this scope before RemoveTagFromMessageRest is
   * created.
   */
  override operator fun invoke(scope: Scope, parameters: DefinitionParameters) = RemoveTagFromMessageRest(
		  kateApiService = scope.get(),
		  legacyHttpErrorMapper = scope.get()
  )
}
