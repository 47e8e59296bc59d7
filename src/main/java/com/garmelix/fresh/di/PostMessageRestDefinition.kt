/*
 * Builds PostMessageRest for Koin from the API service, the legacy HTTP error mapper and a Gson
 * instance, all resolved from the scope.
 */
package com.garmelix.fresh.di

import com.google.gson.Gson
import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.messages.send.PostMessageRest

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostMessageRestDefinition : Function2<Scope, ParametersHolder, PostMessageRest> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostMessageRest {
        // The definition is typed as the concrete class rather than an interface.
        return PostMessageRest(scope.get<KateApiService>(), scope.get<LegacyHttpErrorMapper>(), scope.get<Gson>())
    }
}
