/*
 * Creates a SelectSampleRateViewModel for Koin from the sample-rate test use case and the
 * default-rate lookup, both resolved by type from the calling scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.samplerate.GetDefaultSampleRate
import com.garmelix.fresh.domain.usecases.audio.samplerate.test.TestSampleRate
import com.garmelix.fresh.ui.settings.samplerate.viewmodel.SelectSampleRateViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SelectSampleRateViewModelDefinition :
    Function2<Scope, ParametersHolder, SelectSampleRateViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SelectSampleRateViewModel {
        // Values passed at injection time are ignored; only the scope's definitions decide what
        // this view model receives.
        return SelectSampleRateViewModel(
            scope.get<TestSampleRate>(),
            scope.get<GetDefaultSampleRate>()
        )
    }
}
