/*
 * Koin definition for VoiceMailDetailsFragmentViewModel, built from nine scope lookups with the
 * parameters unused. The argument named context is also resolved from the scope by type, so its
 * declared type must have a Koin registration like every use case.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.ui.voicemail.details.viewmodels.VoiceMailDetailsFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VoiceMailDetailsFragmentViewModelDefinition : Function2<Scope, ParametersHolder, VoiceMailDetailsFragmentViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VoiceMailDetailsFragmentViewModel = VoiceMailDetailsFragmentViewModel(
            saveMessageImageToShared = scope.get(),
            getDetailDataCacheUseCase = scope.get(),
            addTagToMessage = scope.get(),
            removeTagFromMessage = scope.get(),
            getSuggestTags = scope.get(),
            getAllRecipientsForMessage = scope.get(),
            getLastMessagesFolder = scope.get(),
            context = scope.get(),
            getMessageCache = scope.get()
    )
}
