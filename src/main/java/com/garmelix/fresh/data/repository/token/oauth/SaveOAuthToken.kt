/*
 * Contract for storing an OAuth access token, which may be null.
 */
package com.garmelix.fresh.data.repository.token.oauth

interface SaveOAuthToken {
    suspend fun save(token: String?)
}
