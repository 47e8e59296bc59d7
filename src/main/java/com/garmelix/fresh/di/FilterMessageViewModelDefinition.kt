/*
 * Koin definition for FilterMessageViewModel: each time it runs, it resolves the folder-cache use
 * case from the scope and ignores any passed parameters.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.message.sort.GetMessagesByFolderCacheUseCase
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.FilterMessageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val FilterMessageViewModelDefinition: Scope.(ParametersHolder) -> FilterMessageViewModel = {
    FilterMessageViewModel(
            get<GetMessagesByFolderCacheUseCase>()
    )
}
