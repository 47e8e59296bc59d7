/*
 * Produces the GetMessagesNextPageRepository as a GetMessagesNextPageRest, wired with the Kate API
 * service, the legacy HTTP error mapper and the KateMobile instance, all resolved from the Koin
 * scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.messages.metadata.common.rest.GetMessagesNextPageRest
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesNextPageRepository
import com.garmelix.katemobile.KateMobile
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMessagesNextPageRepositoryDefinition :
    Function2<Scope, ParametersHolder, GetMessagesNextPageRepository> {

    /**
     * Unlike the other message list definitions, this one also needs KateMobile, so that type must
     * be registered as well.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetMessagesNextPageRepository =
        GetMessagesNextPageRest(scope.get<KateApiService>(), scope.get<LegacyHttpErrorMapper>(), scope.get<KateMobile>())
}
