package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.subscription.closure.request.PostSubscriptionClosureRest
import com.garmelix.fresh.domain.usecases.subscription.closure.request.RequestSubscriptionClosure
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Has the shape of a Koin definition, Scope.(ParametersHolder) -> T, so it can be passed where
 * a definition lambda goes.
 */
object RequestSubscriptionClosureFactory : Function2<Scope, ParametersHolder, RequestSubscriptionClosure> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RequestSubscriptionClosure {
        return RequestSubscriptionClosure(
            repository = scope.get<PostSubscriptionClosureRest>(),
        )
    }
}
