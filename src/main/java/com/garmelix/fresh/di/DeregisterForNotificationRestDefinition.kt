/*
 * Builds a DeregisterForNotificationRest for Koin, resolving a KateApiService and a
 * LegacyHttpErrorMapper from the scope it is invoked in.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.session.DeregisterForNotificationRest

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * It is typed as a Function2 of Scope and ParametersHolder, which is the shape Koin uses for a
 * definition body.
 */
internal object DeregisterForNotificationRestDefinition :
    Function2<Scope, ParametersHolder, DeregisterForNotificationRest> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeregisterForNotificationRest =
        DeregisterForNotificationRest(
            scope.get<KateApiService>(),
            scope.get<LegacyHttpErrorMapper>()
        )
}
