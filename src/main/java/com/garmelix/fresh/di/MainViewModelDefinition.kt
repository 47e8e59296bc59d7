/*
 * Koin definition for MainViewModel. Seven dependencies come from the scope by type, but the saved
 * state comes from the caller's parameters. Because it is read by position, a MainViewModel
 * request must supply that value first.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.ui.legacy.MainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MainViewModelDefinition : Function2<Scope, ParametersHolder, MainViewModel> {
    // The SavedStateHandle is passed in as the first definition parameter.
    override fun invoke(scope: Scope, parameters: ParametersHolder): MainViewModel = MainViewModel(
            getAccountInfo = scope.get(),
            signIn = scope.get(),
            unsubscribeForNotification = scope.get(),
            acceptEULA = scope.get(),
            getCopyright = scope.get(),
            logout = scope.get(),
            continueInitAppAfterAccountData = scope.get(),
            savedStateHandle = parameters.component1()
    )
}
