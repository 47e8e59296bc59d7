/*
 * Creates a CreateGroupsViewModel for Koin from five contact and group use cases plus a Gson
 * instance, all resolved by type from the calling scope, while the parameters holder goes unread.
 */
package com.garmelix.fresh.di

import com.google.gson.Gson
import com.garmelix.fresh.domain.usecases.contacts.CreateGroup
import com.garmelix.fresh.domain.usecases.contacts.DeleteGroup
import com.garmelix.fresh.domain.usecases.contacts.GetContacts
import com.garmelix.fresh.domain.usecases.contacts.GetGroups
import com.garmelix.fresh.domain.usecases.contacts.UpdateGroup
import com.garmelix.fresh.ui.groups.create.viewmodels.CreateGroupsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreateGroupsViewModelDefinition : Function2<Scope, ParametersHolder, CreateGroupsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CreateGroupsViewModel {
        // Gson comes from the same scope as the use cases, so a Gson definition must exist there
        // or get throws before the view model is built.
        return CreateGroupsViewModel(
            scope.get<GetContacts>(),
            scope.get<GetGroups>(),
            scope.get<CreateGroup>(),
            scope.get<UpdateGroup>(),
            scope.get<DeleteGroup>(),
            scope.get<Gson>()
        )
    }
}
