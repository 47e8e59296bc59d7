/*
 * Creates a GetAudioFileAWS for Koin from the scope's AWS service and error mapper, plus the
 * Android context that was registered when Koin started.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.aws.GetAudioFileAWS
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAudioFileAWSDefinition : Function2<Scope, ParametersHolder, GetAudioFileAWS> {
  override operator fun invoke(scope: Scope, parameters: ParametersHolder) = GetAudioFileAWS(
		  awsApiService = scope.get(),
		  legacyHttpErrorMapper = scope.get(),
		  context = scope.androidContext()
  )
}
