/*
 * Function object that resolves CreateContactViewModel through Koin's getViewModel for the given
 * owner, qualifier and parameters on each invoke. Because it is a () -> CreateContactViewModel, it
 * fits wherever a view-model factory lambda is expected.
 */
package com.garmelix.fresh.ui.contacts.create.fragments

import androidx.lifecycle.ViewModelStoreOwner
import com.garmelix.fresh.ui.contacts.create.viewmodels.CreateContactViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class CreateContactViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> CreateContactViewModel {
    override fun invoke(): CreateContactViewModel = owner.getViewModel(qualifier, parameters)
}
