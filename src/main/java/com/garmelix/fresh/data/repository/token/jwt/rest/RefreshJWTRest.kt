/*
 * Exchanges a refresh token for a LoginResponse by wrapping it in a RefreshTokenPayload and
 * sending it through the login refresh-token API service.
 */
package com.garmelix.fresh.data.repository.token.jwt.rest

import com.garmelix.fresh.data.api.entities.LoginResponse
import com.garmelix.fresh.data.api.entities.RefreshTokenPayload
import com.garmelix.fresh.data.api.login.LoginRefreshTokenApiService
import com.garmelix.fresh.domain.repository.token.RefreshJWT

class RefreshJWTRest(private val api: LoginRefreshTokenApiService) : RefreshJWT {

  /**
   * Errors thrown by the API call reach the caller unchanged, since nothing here catches, retries
   * or maps them.
   */
  override suspend fun refresh(refreshToken: String): LoginResponse {
    return api.requestToken(RefreshTokenPayload(refreshToken))
  }
}
