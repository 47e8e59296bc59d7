/*
 * Builds a PostNameRecordingRest for Koin from a KateApiService and a LegacyHttpErrorMapper
 * resolved in the invoking scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.namerecording.PostNameRecordingRest

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostNameRecordingRestDefinition :
    Function2<Scope, ParametersHolder, PostNameRecordingRest> {
    /**
     * The lookups run on every invocation, so resolution failures show up here rather than when
     * the object is loaded.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostNameRecordingRest =
        PostNameRecordingRest(
            scope.get<KateApiService>(),
            scope.get<LegacyHttpErrorMapper>()
        )
}
