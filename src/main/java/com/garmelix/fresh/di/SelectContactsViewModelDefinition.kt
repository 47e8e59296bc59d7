/*
 * Builds SelectContactsViewModel for Koin by resolving its single use case from the scope by type.
 * Parameters passed by the caller are never read.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.ui.contacts.select.viewmodel.SelectContactsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelectContactsViewModelDefinition : Function2<Scope, ParametersHolder, SelectContactsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SelectContactsViewModel = SelectContactsViewModel(
            getInitDataForSelectContacts = scope.get()
    )
}
