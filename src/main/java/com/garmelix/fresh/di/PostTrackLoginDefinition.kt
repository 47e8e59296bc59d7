package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.mobile.PostTrackLogin

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PostTrackLoginDefinition : Function2<Scope, DefinitionParameters, PostTrackLogin> {
    /**
     * oAuthToken is resolved by type like the repository, so the scope must define it.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): PostTrackLogin = PostTrackLogin(
        mobileRepository = scope.get(),
        oAuthToken = scope.get()
    )
}
