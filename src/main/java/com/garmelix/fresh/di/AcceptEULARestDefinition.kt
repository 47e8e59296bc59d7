/*
 * Builds an AcceptEULARest for Koin by resolving a KateApiService and a LegacyHttpErrorMapper from
 * the requesting scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.repository.session.AcceptEULARest

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AcceptEULARestDefinition : Function2<Scope, ParametersHolder, AcceptEULARest> {
    /**
     * The parameters are ignored, and each get throws if the scope cannot resolve that type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AcceptEULARest = AcceptEULARest(
        scope.get<KateApiService>(),
        scope.get<LegacyHttpErrorMapper>()
    )
}
