/*
 * Tells Koin how to build a CallRoutingViewModel: the lambda ignores its parameters and resolves
 * both use cases from the receiving scope, in constructor order.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.phonesettings.GetSavedAccountInfo
import com.garmelix.fresh.domain.usecases.phonesettings.UpdatePhoneSettings
import com.garmelix.fresh.ui.callforwarding.viewmodels.CallRoutingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CallRoutingViewModelDefinition: Scope.(ParametersHolder) -> CallRoutingViewModel = {
    CallRoutingViewModel(
            get<GetSavedAccountInfo>(),
            get<UpdatePhoneSettings>()
    )
}
