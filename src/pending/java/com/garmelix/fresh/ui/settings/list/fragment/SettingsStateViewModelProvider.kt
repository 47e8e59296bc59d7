/*
 * A Function0 that resolves SettingsViewModel through Koin's getStateViewModel each time it is
 * invoked, passing the owner, qualifier and parameters. The state bundle lambda is evaluated at
 * call time, and the state is null when no lambda was given.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import android.os.Bundle

import androidx.savedstate.SavedStateRegistryOwner

import com.garmelix.fresh.ui.settings.list.viewmodel.SettingsViewModel

import org.koin.androidx.viewmodel.ext.android.getStateViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class SettingsStateViewModelProvider(
    private val owner: SavedStateRegistryOwner,
    private val qualifier: Qualifier?,
    private val bundle: (() -> Bundle)?,
    private val parameters: ParametersDefinition?
) : Function0<SettingsViewModel> {
    override operator fun invoke(): SettingsViewModel {
        return owner.getStateViewModel<SettingsViewModel>(
            qualifier = qualifier,
            state = bundle?.invoke(),
            parameters = parameters
        )
    }
}
