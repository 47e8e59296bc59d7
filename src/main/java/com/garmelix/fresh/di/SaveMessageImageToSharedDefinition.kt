/*
 * Creates a SaveMessageImageToShared for Koin, passing in the Android context that was registered
 * with androidContext() when Koin started.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.local.messages.share.SaveMessageImageToShared
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SaveMessageImageToSharedDefinition : Function2<Scope, ParametersHolder, SaveMessageImageToShared> {
  /**
   * androidContext() throws if Koin was started without an Android context, so this definition
   * fails outside a properly started application.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = SaveMessageImageToShared(
		  context = scope.androidContext()
  )
}
