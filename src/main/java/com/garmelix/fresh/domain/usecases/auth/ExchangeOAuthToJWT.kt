/*
 * Runs only when a stored OAuth token exists. It trades that token for a JWT and a refresh token,
 * saves both, then blanks the OAuth token so later runs skip the exchange.
 */
package com.garmelix.fresh.domain.usecases.auth

import com.garmelix.fresh.data.repository.token.exchange.GetExchangedOAuthToJWT
import com.garmelix.fresh.data.repository.token.jwt.SaveJWT
import com.garmelix.fresh.data.repository.token.oauth.GetOAuthToken
import com.garmelix.fresh.data.repository.token.oauth.SaveOAuthToken
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.repository.token.PutPreviousRefreshTokenToCache
import com.garmelix.fresh.domain.repository.token.PutRefreshTokenToCache

class ExchangeOAuthToJWT(
    private val getExchangedOAuthToJWT: GetExchangedOAuthToJWT,
    private val saveJWT: SaveJWT,
    private val saveRefreshToken: PutRefreshTokenToCache,
    private val getOAuthToken: GetOAuthToken,
    private val saveOAuthToken: SaveOAuthToken,
    private val putPreviousRefreshToken: PutPreviousRefreshTokenToCache,
) : UseCase<None, None>() {

    override suspend fun run(params: None): None {
        if (hasOAuthToken()) {
            exchangeOAuthToJWT()
        }
        return None
    }

    private suspend fun hasOAuthToken(): Boolean {
        // A blank value means there is nothing to exchange, including the empty string that
        // exchangeOAuthToJWT saves after a successful exchange.
        return getOAuthToken.get().isNotBlank()
    }

    private suspend fun exchangeOAuthToJWT() {
        val (jwt, refreshToken) = getExchangedOAuthToJWT.get()
        saveJWT.save(jwt)
        saveRefreshToken.put(refreshToken)
        // The same refresh token is cached as both the current and the previous one.
        putPreviousRefreshToken.put(refreshToken)
        // Runs only after every save succeeds. If the exchange or a save throws, the OAuth token
        // remains, and the next run tries again.
        saveOAuthToken.save("")
    }
}
