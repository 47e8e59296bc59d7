/*
 * Suspending read of the previous refresh token from the cache as a non-null String.
 */
package com.garmelix.fresh.domain.repository.token

interface GetPreviousRefreshTokenFromCached {
    suspend fun get(): String
}
