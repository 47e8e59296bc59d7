/*
 * Builds GetSubscriptionClosureReasonsViewModel for Koin by fetching its single use case from the
 * scope by type. The definition parameters are never read, so callers need not pass any.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.ui.settings.subscription.viewmodel.GetSubscriptionClosureReasonsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSubscriptionClosureReasonsViewModelDefinition : Function2<Scope, ParametersHolder, GetSubscriptionClosureReasonsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetSubscriptionClosureReasonsViewModel = GetSubscriptionClosureReasonsViewModel(
            getSubscriptionClosureReasons = scope.get()
    )
}
