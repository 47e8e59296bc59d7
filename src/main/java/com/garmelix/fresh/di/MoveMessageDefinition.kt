/*
 * Builds the MoveMessage use case for Koin from a remote message source plus five cache
 * operations, all fetched from one scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.message.move.MoveMessage

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MoveMessageDefinition : Function2<Scope, ParametersHolder, MoveMessage> {
    /**
     * Every argument is resolved by type, so each constructor parameter needs its own registered
     * definition or the lookup throws.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MoveMessage = MoveMessage(
        messagesRemote = scope.get(),
        getMessageCache = scope.get(),
        getMessagesByFolderCacheUseCase = scope.get(),
        moveMessageToInboxCache = scope.get(),
        moveMessageToSavedCache = scope.get(),
        moveMessageToDeletedCache = scope.get()
    )
}
