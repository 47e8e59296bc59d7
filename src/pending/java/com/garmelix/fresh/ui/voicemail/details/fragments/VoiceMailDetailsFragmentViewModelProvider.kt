/*
 * Supplies, on each call, the details view model held in the given ViewModelStoreOwner through
 * Koin, so the same owner gets the same instance.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

import androidx.lifecycle.ViewModelStoreOwner

import com.garmelix.fresh.ui.voicemail.details.viewmodels.VoiceMailDetailsFragmentViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VoiceMailDetailsFragmentViewModelProvider (private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?): () -> VoiceMailDetailsFragmentViewModel {
    override fun invoke(): VoiceMailDetailsFragmentViewModel {
        // The qualifier and the parameters function may be null; the parameters function is handed
        // to Koin without being called here.
        return owner.getViewModel(qualifier = qualifier, parameters = parameters)
    }

}
