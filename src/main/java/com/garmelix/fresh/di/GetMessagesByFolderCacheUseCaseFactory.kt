/*
 * Builds a GetMessagesByFolderCacheUseCase from three unqualified Koin lookups: the last-folder
 * repository, the per-folder message cache and the new-folder-ordering cache. The
 * GetInitMessagesPage and GetMessagesUpdatedWithFresh factories both request this use case type
 * from the container instead of constructing it themselves. A change to its dependencies therefore
 * reaches both of them through whatever definition is bound.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import com.garmelix.fresh.domain.repository.message.GetNewFolderOrderingCache
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessagesByFolderCache
import com.garmelix.fresh.domain.usecases.message.sort.GetMessagesByFolderCacheUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMessagesByFolderCacheUseCaseFactory :
  Function2<Scope, ParametersHolder, GetMessagesByFolderCacheUseCase> {
  override fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): GetMessagesByFolderCacheUseCase {
    return GetMessagesByFolderCacheUseCase(
      getLastMessagesFolder = scope.get<GetLastMessagesFolderRepository>(
        qualifier = null,
        parameters = null,
      ),
      getMessagesByFolderCache = scope.get<GetMessagesByFolderCache>(
        qualifier = null,
        parameters = null,
      ),
      getNewFolderOrderingCache = scope.get<GetNewFolderOrderingCache>(
        qualifier = null,
        parameters = null,
      ),
    )
  }
}
