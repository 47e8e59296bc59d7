/*
 * Builds a RegisterForNotificationRest for Koin by resolving a KateApiService and a
 * LegacyHttpErrorMapper from the requesting scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.session.RegisterForNotificationRest

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This is a stateless singleton object, so one instance can serve as the definition for every
 * scope.
 */
internal object RegisterForNotificationRestDefinition :
    Function2<Scope, ParametersHolder, RegisterForNotificationRest> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RegisterForNotificationRest =
        RegisterForNotificationRest(
            scope.get<KateApiService>(),
            scope.get<LegacyHttpErrorMapper>()
        )
}
