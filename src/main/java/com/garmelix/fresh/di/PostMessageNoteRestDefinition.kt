/*
 * Builds a PostMessageNoteRest for Koin, resolving the api and legacyHttpErrorMapper from the
 * scope by their constructor parameter types on each invocation.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.note.PostMessageNoteRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostMessageNoteRestDefinition : Function2<Scope, ParametersHolder, PostMessageNoteRest> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = PostMessageNoteRest(
		  api = scope.get(),
		  legacyHttpErrorMapper = scope.get()
  )
}
