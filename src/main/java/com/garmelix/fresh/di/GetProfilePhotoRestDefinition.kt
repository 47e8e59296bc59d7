/*
 * Builds a GetProfilePhotoRest for Koin, resolving the api and legacyHttpErrorMapper from the
 * scope by their constructor parameter types on each invocation.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.photo.profile.get.GetProfilePhotoRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetProfilePhotoRestDefinition : Function2<Scope, ParametersHolder, GetProfilePhotoRest> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = GetProfilePhotoRest(
		  api = scope.get(),
		  legacyHttpErrorMapper = scope.get()
  )
}
