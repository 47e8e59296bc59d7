/*
 * Builds the PostTrackLogin use case for Koin from a mobile repository and an OAuth-token
 * dependency, both resolved by type from the calling scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.mobile.PostTrackLogin

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostTrackLoginDefinition : Function2<Scope, ParametersHolder, PostTrackLogin> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostTrackLogin = PostTrackLogin(
        mobileRepository = scope.get(),
        getOAuthToken = scope.get()
    )
}
