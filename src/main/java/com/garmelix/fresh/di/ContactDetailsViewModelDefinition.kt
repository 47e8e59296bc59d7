/*
 * Koin definition that builds a ContactDetailsViewModel with no dependencies, ignoring any
 * parameters it is given.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.ui.contacts.details.viewmodels.ContactDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ContactDetailsViewModelDefinition: Scope.(ParametersHolder) -> ContactDetailsViewModel = {
    ContactDetailsViewModel()
}
