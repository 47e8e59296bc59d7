/*
 * Builds a ContactsViewModel from use cases looked up by type in the Koin scope it is handed; the
 * parameters holder is never read.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.contacts.DeleteContact
import com.garmelix.fresh.domain.usecases.contacts.GetContacts
import com.garmelix.fresh.domain.usecases.contacts.GetGroups
import com.garmelix.fresh.ui.contacts.list.viewmodels.ContactsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContactsViewModelDefinition : Function2<Scope, ParametersHolder, ContactsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ContactsViewModel {
        // Arguments are positional, so their order must match the constructor, and any type
        // missing from the scope makes get throw.
        return ContactsViewModel(
            scope.get<GetContacts>(),
            scope.get<GetGroups>(),
            scope.get<DeleteContact>()
        )
    }
}
