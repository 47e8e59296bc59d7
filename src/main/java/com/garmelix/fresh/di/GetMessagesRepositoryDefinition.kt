/*
 * Binds GetMessagesRepository to GetMessagesRest, passing the KateApiService and
 * LegacyHttpErrorMapper from the Koin scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.messages.metadata.common.rest.GetMessagesRest
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMessagesRepositoryDefinition :
    Function2<Scope, ParametersHolder, GetMessagesRepository> {

    /**
     * The two arguments are positional and must stay in this order. Neither comes from the
     * parameters holder, so callers cannot override them per request.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetMessagesRepository =
        GetMessagesRest(scope.get<KateApiService>(), scope.get<LegacyHttpErrorMapper>())
}
