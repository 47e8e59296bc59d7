/*
 * Contract for reading the stored OAuth access token as a string.
 */
package com.garmelix.fresh.data.repository.token.oauth

interface GetOAuthToken {
    suspend fun get(): String
}
