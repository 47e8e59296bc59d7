/*
 * Builds the PostNameRecording use case for Koin, resolving its repository from the calling scope;
 * the passed parameters holder is not consulted.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.namerecording.PostNameRecording

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostNameRecordingDefinition : Function2<Scope, ParametersHolder, PostNameRecording> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostNameRecording = PostNameRecording(repository = scope.get())
}
