/*
 * Builds a GetSubscriptionClosureReasons around a GetSubscriptionClosureReasonsRest resolved from
 * the Koin scope. Unlike most factories here, it requests a type from the data repository package,
 * so a binding for that exact type must exist.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.subscription.closure.reasons.GetSubscriptionClosureReasonsRest
import com.garmelix.fresh.domain.usecases.subscription.closure.reasons.GetSubscriptionClosureReasons
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSubscriptionClosureReasonsFactory :
  Function2<Scope, ParametersHolder, GetSubscriptionClosureReasons> {
  override fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): GetSubscriptionClosureReasons {
    return GetSubscriptionClosureReasons(
      repository = scope.get<GetSubscriptionClosureReasonsRest>(
        qualifier = null,
        parameters = null,
      ),
    )
  }
}
