/*
 * Sends a refresh token to the login API as the ack field of a payload, fulfilling the
 * AcknowledgeRefreshToken contract.
 */
package com.garmelix.fresh.data.repository.token.refersh.rest

import com.garmelix.fresh.data.api.entities.AcknowledgeTokenPayload
import com.garmelix.fresh.data.api.login.LoginRefreshTokenApiService
import com.garmelix.fresh.domain.repository.token.AcknowledgeRefreshToken

class AcknowledgeRefreshTokenRest(
    private val api: LoginRefreshTokenApiService
) : AcknowledgeRefreshToken {
    override suspend fun acknowledge(refreshToken: String) {
        // Nothing is caught here, so any exception from the API call reaches the caller.
        api.acknowledgeToken(AcknowledgeTokenPayload(ack = refreshToken))
    }

}
