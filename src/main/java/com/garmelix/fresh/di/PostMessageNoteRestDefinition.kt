package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.note.PostMessageNoteRest
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PostMessageNoteRestDefinition : Function2<Scope, DefinitionParameters, PostMessageNoteRest> {
  /**
   * Both are resolved with no qualifier, so the unqualified bindings for each type are used.
   */
  override operator fun invoke(scope: Scope, parameters: DefinitionParameters) = PostMessageNoteRest(
		  kateApiService = scope.get(),
		  legacyHttpErrorMapper = scope.get()
  )
}
