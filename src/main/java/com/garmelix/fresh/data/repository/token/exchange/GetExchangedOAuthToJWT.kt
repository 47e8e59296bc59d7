/*
 * Declares a suspending source of an OAuth-to-JWT exchange result.
 */
package com.garmelix.fresh.data.repository.token.exchange

import com.garmelix.fresh.domain.entities.ExchangeOAuthToJwtResult

interface GetExchangedOAuthToJWT {

    suspend fun get(): ExchangeOAuthToJwtResult
}
