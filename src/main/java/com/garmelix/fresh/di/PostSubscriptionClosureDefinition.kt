/*
 * Builds PostSubscriptionClosureRest for Koin from the KateApiService and LegacyHttpErrorMapper in
 * the calling scope. This is the same pair the closure reasons definition uses.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.subscription.closure.request.PostSubscriptionClosureRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostSubscriptionClosureDefinition :
    Function2<Scope, ParametersHolder, PostSubscriptionClosureRest> {

    /**
     * It is exposed under its concrete Rest type, so this definition provides no interface
     * binding.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PostSubscriptionClosureRest = PostSubscriptionClosureRest(
        scope.get<KateApiService>(),
        scope.get<LegacyHttpErrorMapper>()
    )
}
