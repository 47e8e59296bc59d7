/*
 * Builds a GetMessagesNextPageRest for Koin, taking the api and error mapper from the scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.common.rest.GetMessagesNextPageRest
import com.garmelix.katemobile.KateMobile
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMessagesNextPageRestDefinition : Function2<Scope, ParametersHolder, GetMessagesNextPageRest> {
  /**
   * The app argument comes from the static KateMobile.getInstance() accessor, not from Koin, so
   * this type is not wired through the scope.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = GetMessagesNextPageRest(
		  api = scope.get(),
		  legacyHttpErrorMapper = scope.get(),
		  app = KateMobile.getInstance()
  )
}
