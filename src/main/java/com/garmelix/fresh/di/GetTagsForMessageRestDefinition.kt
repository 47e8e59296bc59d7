package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.tags.get.byMessage.GetTagsForMessageRest
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetTagsForMessageRestDefinition : Function2<Scope, DefinitionParameters, GetTagsForMessageRest> {
  /**
   * The passed parameters are ignored, so values given at injection time never reach
   * GetTagsForMessageRest.
   */
  override operator fun invoke(scope: Scope, parameters: DefinitionParameters) = GetTagsForMessageRest(
		  kateApiService = scope.get(),
		  legacyHttpErrorMapper = scope.get()
  )
}
