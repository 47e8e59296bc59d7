/*
 * Koin definition for RequestSubscriptionClosureViewModel. It fetches its single use case from the
 * scope by type and ignores any definition parameters passed at lookup.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.ui.settings.subscription.viewmodel.RequestSubscriptionClosureViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RequestSubscriptionClosureViewModelDefinition : Function2<Scope, ParametersHolder, RequestSubscriptionClosureViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RequestSubscriptionClosureViewModel = RequestSubscriptionClosureViewModel(
            requestSubscriptionClosure = scope.get()
    )
}
