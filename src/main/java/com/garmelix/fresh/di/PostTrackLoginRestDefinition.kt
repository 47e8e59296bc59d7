/*
 * Builds a PostTrackLoginRest for Koin, resolving its KateApiService and LegacyHttpErrorMapper
 * from whichever scope invokes it.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.mobile.trackclick.post.PostTrackLoginRest

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostTrackLoginRestDefinition :
    Function2<Scope, ParametersHolder, PostTrackLoginRest> {
    /**
     * The service is resolved before the mapper, matching the constructor's positional order, and
     * the parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostTrackLoginRest = PostTrackLoginRest(
        scope.get<KateApiService>(),
        scope.get<LegacyHttpErrorMapper>()
    )
}
