/*
 * Binds GetMessagesSinglePageRepository to GetMessagesSingePageRest, which takes the same
 * KateApiService and LegacyHttpErrorMapper pair as the other message list definitions.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.messages.metadata.common.rest.GetMessagesSingePageRest
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesSinglePageRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMessagesSinglePageRepositoryDefinition :
    Function2<Scope, ParametersHolder, GetMessagesSinglePageRepository> {

    /**
     * Both dependencies are resolved on each call to invoke. Whether the result is reused depends
     * on how Koin registers this definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetMessagesSinglePageRepository =
        GetMessagesSingePageRest(scope.get<KateApiService>(), scope.get<LegacyHttpErrorMapper>())
}
