package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.photo.message.get.GetMessagePhotoRest
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetMessagePhotoRestDefinition : Function2<Scope, DefinitionParameters, GetMessagePhotoRest> {
  /**
   * The context is resolved by type from the scope, not through androidContext().
   */
  override operator fun invoke(scope: Scope, parameters: DefinitionParameters) = GetMessagePhotoRest(
		  context = scope.get()
  )
}
