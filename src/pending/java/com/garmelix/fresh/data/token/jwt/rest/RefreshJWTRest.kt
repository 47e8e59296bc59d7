/*
 * Implements RefreshJWT by posting the given refresh token to the API's token request and
 * returning the response's refreshToken field.
 */
package com.garmelix.fresh.data.token.jwt.rest

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.RefreshTokenPayload
import com.garmelix.fresh.domain.repository.token.RefreshJWT

class RefreshJWTRest(
    private val api: KateApiService
) : RefreshJWT {

    override suspend fun refresh(refreshToken: String?): String {
        // A null refreshToken goes into the payload unchanged, since nothing here checks it.
        val payload = RefreshTokenPayload(refreshToken)
        return api.requestToken(payload).refreshToken
    }
}
