package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.namerecording.GetNameRecording

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetNameRecordingDefinition : Function2<Scope, DefinitionParameters, GetNameRecording> {
    /**
     * GetNameRecording is created with the session repository, which is looked up by type here.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetNameRecording = GetNameRecording(sessionRepository = scope.get())
}
