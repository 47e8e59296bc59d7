/*
 * Binds the GetTaggedMessagesRemote interface to a REST implementation built from the API service
 * and the legacy HTTP error mapper, both taken from the Koin scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.messages.metadata.tagged.rest.GetTaggedMessagesRest
import com.garmelix.fresh.domain.repository.message.tagged.remote.GetTaggedMessagesRemote

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetTaggedMessagesRemoteDefinition : Function2<Scope, ParametersHolder, GetTaggedMessagesRemote> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetTaggedMessagesRemote {
        // The arguments are positional, the service first and then the error mapper, and they must
        // match the constructor's order.
        return GetTaggedMessagesRest(scope.get<KateApiService>(), scope.get<LegacyHttpErrorMapper>())
    }
}
