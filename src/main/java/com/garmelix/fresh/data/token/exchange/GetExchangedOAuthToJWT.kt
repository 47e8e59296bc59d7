/*
 * Abstracts exchanging an OAuth token for a JWT, yielding an ExchangeOAuthToJwtResult.
 */
package com.garmelix.fresh.data.token.exchange

import com.garmelix.fresh.domain.entities.ExchangeOAuthToJwtResult

interface GetExchangedOAuthToJWT {

    suspend fun get() : ExchangeOAuthToJwtResult
    
}
