package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.message.note.PostMessageNote

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PostMessageNoteDefinition : Function2<Scope, DefinitionParameters, PostMessageNote> {
    /**
     * Each scope.get() takes its type from the named parameter, so every argument needs a matching
     * definition.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): PostMessageNote = PostMessageNote(
        messagesRepository = scope.get(),
        getMessageCache = scope.get(),
        updateMessageNoteCache = scope.get()
    )
}
