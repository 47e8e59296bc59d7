package com.garmelix.fresh.di

import com.garmelix.fresh.ui.groups.list.viewmodels.GroupsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GroupsViewModelDefinition : Function2<Scope, DefinitionParameters, GroupsViewModel> {
    /**
     * The get and delete arguments are resolved by their declared types, not by these names.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GroupsViewModel = GroupsViewModel(
            get = scope.get(),
            delete = scope.get()
    )
}
