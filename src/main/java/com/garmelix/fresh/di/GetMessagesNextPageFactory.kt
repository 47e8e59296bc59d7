/*
 * Builds GetMessagesNextPage from four dependencies taken from the Koin scope: a remote next-page
 * repository, a last-folder repository, and two message-cache operations, a writer and a folder
 * reader.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessagesByFolderCache
import com.garmelix.fresh.domain.repository.message.common.cache.PutMessagesCache
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesNextPageRepository
import com.garmelix.fresh.domain.usecases.message.list.GetMessagesNextPage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMessagesNextPageFactory : Function2<Scope, ParametersHolder, GetMessagesNextPage> {
    /**
     * Each dependency comes from its unqualified definition, and per-call parameters are not
     * forwarded, so GetMessagesNextPage cannot receive runtime arguments through injection.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetMessagesNextPage = GetMessagesNextPage(
            scope.get<GetMessagesNextPageRepository>(null, null),
            scope.get<GetLastMessagesFolderRepository>(null, null),
            scope.get<PutMessagesCache>(null, null),
            scope.get<GetMessagesByFolderCache>(null, null)
    )
}
