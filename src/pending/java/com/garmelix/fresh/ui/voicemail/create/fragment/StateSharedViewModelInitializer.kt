/*
 * Provides a factory that fetches CreateVoiceMailViewModel through Koin's getSharedStateViewModel,
 * using the stored qualifier, bundle and parameters.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import com.garmelix.fresh.ui.voicemail.create.viewmodels.CreateVoiceMailViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedStateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class StateSharedViewModelInitializer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val bundle: Bundle?,
    private val parameters: (() -> ParametersHolder)?
) : (() -> ViewModel) {
    /**
     * The class is always CreateVoiceMailViewModel, whatever the declared ViewModel return type,
     * and each invoke asks Koin again instead of keeping the result.
     */
    override fun invoke(): ViewModel = fragment.getSharedStateViewModel(
        CreateVoiceMailViewModel::class,
        qualifier,
        bundle,
        parameters
    )
}
