/*
 * Supplies OnBluetoothViewModel to Koin. It has no dependencies, so the scope and parameters go
 * unused, and each invocation constructs a new instance.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.bluetooth.OnBluetoothViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnBluetoothViewModelDefinition : Function2<Scope, ParametersHolder, OnBluetoothViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OnBluetoothViewModel = OnBluetoothViewModel()
}
