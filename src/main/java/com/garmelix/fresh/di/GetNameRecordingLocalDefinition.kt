/*
 * Supplies Koin with a GetNameRecordingLocal made by its no-argument constructor, ignoring both
 * the scope and any parameters passed in.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.local.namerecording.GetNameRecordingLocal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetNameRecordingLocalDefinition :
    Function2<Scope, ParametersHolder, GetNameRecordingLocal> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetNameRecordingLocal =
        GetNameRecordingLocal()
}
