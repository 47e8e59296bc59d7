/*
 * Koin definition for InteractionsViewModel that resolves the paged interactions use case from the
 * receiving scope; passed parameters go unused.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.interactions.GetInteractionsByPage
import com.garmelix.fresh.ui.interaction.list.viewmodel.InteractionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val InteractionsViewModelDefinition: Scope.(ParametersHolder) -> InteractionsViewModel = {
    InteractionsViewModel(
            get<GetInteractionsByPage>()
    )
}
