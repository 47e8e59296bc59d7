/*
 * Gives Koin a new GetAudioFileLocal on each call; the constructor takes no arguments, so neither
 * the scope nor the parameters are read.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.local.messages.GetAudioFileLocal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAudioFileLocalDefinition : Function2<Scope, ParametersHolder, GetAudioFileLocal> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = GetAudioFileLocal()
}
