/*
 * Koin definition that creates GroupsViewModel. Its two dependencies are resolved from the calling
 * scope by each constructor argument's declared type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.ui.groups.list.viewmodels.GroupsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupsViewModelDefinition : Function2<Scope, ParametersHolder, GroupsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GroupsViewModel = GroupsViewModel(
            getGroups = scope.get(),
            deleteGroup = scope.get()
    )
}
