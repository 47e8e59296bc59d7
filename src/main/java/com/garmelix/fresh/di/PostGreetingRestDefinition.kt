/*
 * Builds a PostGreetingRest for Koin by resolving a KateApiService and a LegacyHttpErrorMapper
 * from the scope it runs in.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.greeting.PostGreetingRest

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostGreetingRestDefinition :
    Function2<Scope, ParametersHolder, PostGreetingRest> {
    /**
     * If either dependency has no definition in the scope, Koin's get throws before the
     * constructor runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostGreetingRest = PostGreetingRest(
        scope.get<KateApiService>(),
        scope.get<LegacyHttpErrorMapper>()
    )
}
