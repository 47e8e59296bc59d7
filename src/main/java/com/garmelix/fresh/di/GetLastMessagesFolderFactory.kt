/*
 * Wraps the GetLastMessagesFolderRepository from the Koin scope in a GetLastMessagesFolder use
 * case. The expression-bodied invoke does nothing else, and params goes unused.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import com.garmelix.fresh.domain.usecases.message.GetLastMessagesFolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetLastMessagesFolderFactory : Function2<Scope, ParametersHolder, GetLastMessagesFolder> {
  override fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): GetLastMessagesFolder = GetLastMessagesFolder(
    getLastMessagesFolder = scope.get<GetLastMessagesFolderRepository>(qualifier = null, parameters = null)
  )
}
