/*
 * Builds a GetInteractionsByPage from the account-number repository and the interactions page
 * repository, both taken from the given Koin scope with no qualifier.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.GetAccountNumberRepository
import com.garmelix.fresh.domain.repository.GetInteractionsByPageRepository
import com.garmelix.fresh.domain.usecases.interactions.GetInteractionsByPage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetInteractionsByPageFactory : Function2<Scope, ParametersHolder, GetInteractionsByPage> {
  override fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): GetInteractionsByPage {
    // Neither lookup uses params, so each resolution of this definition is wired the same way,
    // whatever parameters the caller supplies.
    return GetInteractionsByPage(
      getAccountNumberRepository = scope.get<GetAccountNumberRepository>(
        qualifier = null,
        parameters = null,
      ),
      getInteractionsByPage = scope.get<GetInteractionsByPageRepository>(
        qualifier = null,
        parameters = null,
      ),
    )
  }
}
