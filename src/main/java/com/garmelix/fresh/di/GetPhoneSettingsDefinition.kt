/*
 * Creates a GetPhoneSettings for Koin with androidContext(), which needs a context registered at
 * Koin startup; without one, resolution throws.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.phonesettings.GetPhoneSettings
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPhoneSettingsDefinition : Function2<Scope, ParametersHolder, GetPhoneSettings> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = GetPhoneSettings(
		  context = scope.androidContext()
  )
}
