/*
 * Koin definition for SimpleRecordingViewModel that resolves four use cases from the scope by
 * type. If any type has no registered definition, the lookup throws and the ViewModel is not
 * created.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.ui.samplerecording.viewmodel.SimpleRecordingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SimpleRecordingViewModelDefinition : Function2<Scope, ParametersHolder, SimpleRecordingViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SimpleRecordingViewModel = SimpleRecordingViewModel(
            getGreeting = scope.get(),
            getNameRecording = scope.get(),
            postGreeting = scope.get(),
            postNameRecording = scope.get()
    )
}
