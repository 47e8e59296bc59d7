/*
 * Suspending source of the stored access token as a string.
 */
package com.garmelix.fresh.data.repository.token.jwt

interface GetJWT {
    suspend fun get(): String
}
