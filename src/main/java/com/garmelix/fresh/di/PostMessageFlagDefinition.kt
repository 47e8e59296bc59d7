/*
 * Builds the PostMessageFlag use case for Koin from a remote message source and two cache
 * operations, each resolved by type from the calling scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostMessageFlagDefinition : Function2<Scope, ParametersHolder, PostMessageFlag> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostMessageFlag = PostMessageFlag(
        messagesRemote = scope.get(),
        getMessageCache = scope.get(),
        updateMessageFlagsCache = scope.get()
    )
}
