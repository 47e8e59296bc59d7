/*
 * Koin definition that builds a RecipientsViewModel with no dependencies and reads no parameters.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.ui.recipients.viewmodel.RecipientsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RecipientsViewModelDefinition: Scope.(ParametersHolder) -> RecipientsViewModel = {
    RecipientsViewModel()
}
