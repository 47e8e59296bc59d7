/*
 * Suspending exchange of a refresh token string for a LoginResponse.
 */
package com.garmelix.fresh.domain.repository.token

import com.garmelix.fresh.data.api.entities.LoginResponse

interface RefreshJWT {
    suspend fun refresh(refreshToken: String): LoginResponse
}
