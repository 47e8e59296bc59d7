/*
 * Suspending read of the cached refresh token as a non-null String.
 */
package com.garmelix.fresh.domain.repository.token

interface GetRefreshTokenFromCached {
    suspend fun get(): String
}
