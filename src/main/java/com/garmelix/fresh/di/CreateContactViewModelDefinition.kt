/*
 * Creates a CreateContactViewModel for Koin from six contact use cases resolved in the calling
 * scope; the parameters holder goes unread.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.contacts.CreateContact
import com.garmelix.fresh.domain.usecases.contacts.DeleteContact
import com.garmelix.fresh.domain.usecases.contacts.GetContacts
import com.garmelix.fresh.domain.usecases.contacts.GetGroups
import com.garmelix.fresh.domain.usecases.contacts.ReverseLookup
import com.garmelix.fresh.domain.usecases.contacts.UpdateContact
import com.garmelix.fresh.ui.contacts.create.viewmodels.CreateContactViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreateContactViewModelDefinition : Function2<Scope, ParametersHolder, CreateContactViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CreateContactViewModel {
        // Each get resolves by type alone, so the six arguments must stay in the constructor's
        // order and all six types must be defined in the scope.
        return CreateContactViewModel(
            scope.get<GetContacts>(),
            scope.get<GetGroups>(),
            scope.get<DeleteContact>(),
            scope.get<CreateContact>(),
            scope.get<UpdateContact>(),
            scope.get<ReverseLookup>()
        )
    }
}
