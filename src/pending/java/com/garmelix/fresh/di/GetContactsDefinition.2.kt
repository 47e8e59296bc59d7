package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.contacts.GetContacts

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetContactsDefinition : Function2<Scope, ParametersHolder, GetContacts> {
    /**
     * GetContacts receives the contacts repository, which is resolved by type from the given
     * scope.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetContacts = GetContacts(contactsRepository = scope.get())
}
