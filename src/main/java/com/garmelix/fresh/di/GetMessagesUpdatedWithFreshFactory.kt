/*
 * Creates a GetMessagesUpdatedWithFresh from five collaborators resolved from the Koin scope: a
 * single-page remote message reader, the messages repository, the last-folder repository, the
 * cache writer and the folder cache use case. Its wiring matches the GetInitMessagesPage factory,
 * except that it takes the single-page reader instead of the list reader and receives no
 * DeleteMessagesCache.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.repository.message.common.cache.PutMessagesCache
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesSinglePageRepository
import com.garmelix.fresh.domain.usecases.message.list.GetMessagesUpdatedWithFresh
import com.garmelix.fresh.domain.usecases.message.sort.GetMessagesByFolderCacheUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMessagesUpdatedWithFreshFactory : Function2<Scope, ParametersHolder, GetMessagesUpdatedWithFresh> {
  override fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): GetMessagesUpdatedWithFresh {
    // The lookups run in argument order, and params is never consulted, so callers cannot replace
    // any of these five collaborators for a single resolution.
    return GetMessagesUpdatedWithFresh(
      getMessagesSinglePage = scope.get<GetMessagesSinglePageRepository>(
        qualifier = null,
        parameters = null,
      ),
      repository = scope.get<MessagesRepository>(qualifier = null, parameters = null),
      getLastMessagesFolder = scope.get<GetLastMessagesFolderRepository>(
        qualifier = null,
        parameters = null,
      ),
      putMessagesCache = scope.get<PutMessagesCache>(qualifier = null, parameters = null),
      getMessagesByFolderCacheUseCase = scope.get<GetMessagesByFolderCacheUseCase>(
        qualifier = null,
        parameters = null,
      ),
    )
  }
}
