/*
 * Builds the PostMessageNote use case for Koin from a REST message source and two cache
 * operations, each resolved by type from one scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.message.note.PostMessageNote

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostMessageNoteDefinition : Function2<Scope, ParametersHolder, PostMessageNote> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostMessageNote = PostMessageNote(
        messagesRest = scope.get(),
        getMessageCache = scope.get(),
        updateMessageNoteCache = scope.get()
    )
}
