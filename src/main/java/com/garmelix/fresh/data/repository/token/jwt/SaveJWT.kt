/*
 * Suspending sink that persists an access token string.
 */
package com.garmelix.fresh.data.repository.token.jwt

interface SaveJWT {
    suspend fun save(token: String)
}
