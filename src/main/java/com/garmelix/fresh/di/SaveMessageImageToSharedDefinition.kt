package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.local.messages.share.SaveMessageImageToShared
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SaveMessageImageToSharedDefinition : Function2<Scope, DefinitionParameters, SaveMessageImageToShared> {
  /**
   * This uses the context registered when Koin was started, and creation fails if none was given.
   */
  override operator fun invoke(scope: Scope, parameters: DefinitionParameters) = SaveMessageImageToShared(
		  context = scope.androidContext()
  )
}
