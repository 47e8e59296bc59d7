/*
 * Contract for persisting a JWT access token from a coroutine.
 */
package com.garmelix.fresh.data.token.jwt

interface SaveJWT {
	suspend fun save(token: String)
}
