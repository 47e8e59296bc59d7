package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.contacts.GetContacts

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetContactsDefinition : Function2<Scope, DefinitionParameters, GetContacts> {
    /**
     * GetContacts receives the contacts repository, which is resolved by type from the given
     * scope.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetContacts = GetContacts(contactsRepository = scope.get())
}
