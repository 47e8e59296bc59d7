/*
 * Suspending write that stores a token string as the cached refresh token.
 */
package com.garmelix.fresh.domain.repository.token

interface PutRefreshTokenToCache {
    suspend fun put(token: String)
}
