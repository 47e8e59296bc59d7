/*
 * Creates MyKatesViewModel for Koin from five scope lookups. Koin matches each lookup by the type
 * of its named constructor argument, not by the name, and the definition parameters stay unused.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.ui.mykates.viewmodels.MyKatesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyKatesViewModelDefinition : Function2<Scope, ParametersHolder, MyKatesViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MyKatesViewModel = MyKatesViewModel(
            getTaggedMessages = scope.get(),
            getMessagesByFolderCache = scope.get(),
            getFavorites = scope.get(),
            deleteMessagesCache = scope.get(),
            putTaggedMessagesCache = scope.get()
    )
}
