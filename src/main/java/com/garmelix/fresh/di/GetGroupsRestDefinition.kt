/*
 * Builds a GetGroupsRest for Koin by resolving a KateApiService and a LegacyHttpErrorMapper from
 * the scope that invokes it.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.groups.get.GetGroupsRest

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetGroupsRestDefinition : Function2<Scope, ParametersHolder, GetGroupsRest> {
    /**
     * Arguments are positional, with the service first and the error mapper second, and the
     * parameters holder is unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetGroupsRest = GetGroupsRest(
        scope.get<KateApiService>(),
        scope.get<LegacyHttpErrorMapper>()
    )
}
