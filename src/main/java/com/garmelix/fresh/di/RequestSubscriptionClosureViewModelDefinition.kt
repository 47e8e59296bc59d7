package com.garmelix.fresh.di

import com.garmelix.fresh.ui.settings.subscription.viewmodel.RequestSubscriptionClosureViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RequestSubscriptionClosureViewModelDefinition : Function2<Scope, DefinitionParameters, RequestSubscriptionClosureViewModel> {
    /**
     * Only the closure-request dependency is needed. Caller parameters are ignored, so per-screen
     * data cannot be passed in this way.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RequestSubscriptionClosureViewModel = RequestSubscriptionClosureViewModel(
            requestSubscriptionClosure = scope.get()
    )
}
