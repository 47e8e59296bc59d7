/*
 * Request body for a token refresh, holding only a verifier string.
 */
package com.garmelix.fresh.data.api.entities

data class RefreshTokenPayload(
        val verifier: String
)
