/*
 * Creates a GetInitMessagesPage from six collaborators taken from the Koin scope: a remote
 * message-list reader, the messages repository, the last-folder repository, the folder cache use
 * case, and the cache put and delete operations. Like the other factories here, it ignores params
 * and uses plain unqualified lookups.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.repository.message.common.cache.DeleteMessagesCache
import com.garmelix.fresh.domain.repository.message.common.cache.PutMessagesCache
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesRepository
import com.garmelix.fresh.domain.usecases.message.list.GetInitMessagesPage
import com.garmelix.fresh.domain.usecases.message.sort.GetMessagesByFolderCacheUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetInitMessagesPageFactory : Function2<Scope, ParametersHolder, GetInitMessagesPage> {
  override fun invoke(
    scope: Scope,
    params: ParametersHolder,
  ): GetInitMessagesPage {
    // Named arguments are evaluated in the order written, so the six lookups run from top to
    // bottom, and the first type that cannot be resolved stops construction with a Koin exception.
    // GetMessagesByFolderCacheUseCase is itself built by the container, which resolves its own
    // dependencies in turn.
    return GetInitMessagesPage(
      getMessages = scope.get<GetMessagesRepository>(
        qualifier = null,
        parameters = null,
      ),
      repository = scope.get<MessagesRepository>(qualifier = null, parameters = null),
      getLastMessagesFolder = scope.get<GetLastMessagesFolderRepository>(
        qualifier = null,
        parameters = null,
      ),
      getMessagesByFolderCacheUseCase = scope.get<GetMessagesByFolderCacheUseCase>(
        qualifier = null,
        parameters = null,
      ),
      putMessagesCache = scope.get<PutMessagesCache>(qualifier = null, parameters = null),
      deleteMessagesCache = scope.get<DeleteMessagesCache>(qualifier = null, parameters = null),
    )
  }
}
