/*
 * Builds RefreshJWTForLegacyClientRepeatingRequest from the same two dependencies used by
 * RefreshJWTForLegacyClientDefinition: the JWT refresh use case and GetJWT.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.token.jwt.GetJWT
import com.garmelix.fresh.data.repository.token.jwt.rest.RefreshJWTForLegacyClientRepeatingRequest
import com.garmelix.fresh.domain.usecases.auth.RefreshJWTUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RefreshJWTForLegacyClientRepeatingRequestDefinition : Function2<Scope, ParametersHolder, RefreshJWTForLegacyClientRepeatingRequest> {
    /**
     * This is a separate definition for a separate type, so Koin resolves the two refresh clients
     * independently even though they share inputs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RefreshJWTForLegacyClientRepeatingRequest = RefreshJWTForLegacyClientRepeatingRequest(
        scope.get<RefreshJWTUseCase>(),
        scope.get<GetJWT>()
    )
}
