/*
 * Suspending write that stores a token string as the previous refresh token.
 */
package com.garmelix.fresh.domain.repository.token

interface PutPreviousRefreshTokenToCache {
    suspend fun put(token: String)
}
