/*
 * Supplies, on each call, the view model that is scoped to the fragment's host activity through
 * Koin, so fragments in one activity share it.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

import androidx.fragment.app.Fragment

import com.garmelix.fresh.ui.voicemail.details.viewmodels.VoiceMailDetailsActivityViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VoiceMailDetailsActivityViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?): () -> VoiceMailDetailsActivityViewModel {
    override fun invoke(): VoiceMailDetailsActivityViewModel {
        // The qualifier and the parameters function may be null; the parameters function is handed
        // to Koin without being called here.
        return fragment.getSharedViewModel(qualifier = qualifier, parameters = parameters)
    }
}
