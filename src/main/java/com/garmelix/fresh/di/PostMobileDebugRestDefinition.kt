/*
 * Builds a PostMobileDebugRest for Koin, pulling its KateApiService and LegacyHttpErrorMapper from
 * the scope passed to invoke.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.mobile.trackclick.post.PostMobileDebugRest

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As a Function2 over Scope and ParametersHolder, this object can be handed to Koin wherever a
 * definition lambda is expected.
 */
internal object PostMobileDebugRestDefinition :
    Function2<Scope, ParametersHolder, PostMobileDebugRest> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostMobileDebugRest = PostMobileDebugRest(
        scope.get<KateApiService>(),
        scope.get<LegacyHttpErrorMapper>()
    )
}
