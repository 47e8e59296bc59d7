/*
 * Koin definition for GetHashtagsViewModel that resolves the tagged-messages cache use case from
 * the receiving scope and ignores any passed parameters.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.message.list.tagged.GetTaggedMessagesBackedByCache
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.GetHashtagsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GetHashtagsViewModelDefinition: Scope.(ParametersHolder) -> GetHashtagsViewModel = {
    GetHashtagsViewModel(
            get<GetTaggedMessagesBackedByCache>()
    )
}
