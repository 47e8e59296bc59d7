/*
 * Koin definition for VoiceMailDetailsActivityViewModel, wiring nine dependencies from the scope
 * by type and ignoring the parameters. Adding a constructor argument means adding a matching scope
 * lookup here and registering that type in a loaded Koin module.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.ui.voicemail.details.viewmodels.VoiceMailDetailsActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VoiceMailDetailsActivityViewModelDefinition : Function2<Scope, ParametersHolder, VoiceMailDetailsActivityViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VoiceMailDetailsActivityViewModel = VoiceMailDetailsActivityViewModel(
            moveMessage = scope.get(),
            getMessagesNextPage = scope.get(),
            postMessageNote = scope.get(),
            postMessageFlag = scope.get(),
            getLastMessagesFolder = scope.get(),
            recallMessage = scope.get(),
            getAudioFile = scope.get(),
            getMessagesByFolderCacheUseCase = scope.get(),
            getMessagesForTagCacheUseCase = scope.get()
    )
}
