/*
 * Builds GetSubscriptionClosureReasonsRest from the Kate API service and legacy HTTP error mapper
 * found in the Koin scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.subscription.closure.reasons.GetSubscriptionClosureReasonsRest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSubscriptionClosureReasonsDefinition :
    Function2<Scope, ParametersHolder, GetSubscriptionClosureReasonsRest> {

    /**
     * The declared return type is the concrete Rest class, not an interface, so consumers must
     * request GetSubscriptionClosureReasonsRest itself.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GetSubscriptionClosureReasonsRest = GetSubscriptionClosureReasonsRest(
        scope.get<KateApiService>(),
        scope.get<LegacyHttpErrorMapper>()
    )
}
