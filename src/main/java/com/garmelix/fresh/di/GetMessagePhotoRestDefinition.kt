/*
 * Builds a GetMessagePhotoRest for Koin, resolving its context by the constructor's declared type
 * through scope.get() instead of androidContext().
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.photo.message.get.GetMessagePhotoRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMessagePhotoRestDefinition : Function2<Scope, ParametersHolder, GetMessagePhotoRest> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = GetMessagePhotoRest(
		  context = scope.get()
  )
}
