/*
 * Builds RefreshJWTForLegacyClient from the JWT refresh use case and the GetJWT reader, both
 * resolved from the same scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.token.jwt.GetJWT
import com.garmelix.fresh.data.repository.token.jwt.rest.RefreshJWTForLegacyClient
import com.garmelix.fresh.domain.usecases.auth.RefreshJWTUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RefreshJWTForLegacyClientDefinition : Function2<Scope, ParametersHolder, RefreshJWTForLegacyClient> {
    /**
     * The parameters are unused, and the two dependencies are passed positionally, in the
     * constructor's order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RefreshJWTForLegacyClient = RefreshJWTForLegacyClient(
        scope.get<RefreshJWTUseCase>(),
        scope.get<GetJWT>()
    )
}
