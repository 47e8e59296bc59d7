/*
 * Suspending call that acknowledges the given refresh token string.
 */
package com.garmelix.fresh.domain.repository.token

interface AcknowledgeRefreshToken {
    suspend fun acknowledge(refreshToken: String)
}
