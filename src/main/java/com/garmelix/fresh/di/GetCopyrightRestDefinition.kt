/*
 * Builds a GetCopyrightRest for Koin from a V1ApiService and a LegacyHttpErrorMapper, both
 * resolved from the calling scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.V1ApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.GetCopyrightRest

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetCopyrightRestDefinition :
    Function2<Scope, ParametersHolder, GetCopyrightRest> {
    /**
     * The service resolved here is V1ApiService, not KateApiService, and the supplied parameters
     * are never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetCopyrightRest = GetCopyrightRest(
        scope.get<V1ApiService>(),
        scope.get<LegacyHttpErrorMapper>()
    )
}
