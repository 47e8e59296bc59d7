/*
 * Builds the GetInitDataForSelectContacts use case for Koin, resolving its contacts repository
 * from the calling scope; the parameters holder passed in is ignored.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.contacts.GetInitDataForSelectContacts

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetInitDataForSelectContactsDefinition : Function2<Scope, ParametersHolder, GetInitDataForSelectContacts> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetInitDataForSelectContacts = GetInitDataForSelectContacts(contactsRepository = scope.get())
}
