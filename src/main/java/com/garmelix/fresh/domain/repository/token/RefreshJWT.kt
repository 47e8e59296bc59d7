package com.garmelix.fresh.domain.repository.token

import com.garmelix.fresh.data.api.entities.LoginResponse

interface RefreshJWT {
    /**
     * May return null, so callers must handle a refresh that yields no LoginResponse.
     */
    suspend fun refresh(refreshToken: String): LoginResponse?
}
