/*
 * Builds the GetNameRecording use case for Koin, resolving its session repository from the calling
 * scope by type; call-time parameters go unused.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.namerecording.GetNameRecording

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetNameRecordingDefinition : Function2<Scope, ParametersHolder, GetNameRecording> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetNameRecording = GetNameRecording(sessionRepository = scope.get())
}
