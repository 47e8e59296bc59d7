/*
 * Supplies Koin with a PostNameRecordingLocal via its no-argument constructor, so no dependencies
 * are looked up and the parameters go unread.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.local.namerecording.PostNameRecordingLocal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostNameRecordingLocalDefinition :
    Function2<Scope, ParametersHolder, PostNameRecordingLocal> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostNameRecordingLocal =
        PostNameRecordingLocal()
}
