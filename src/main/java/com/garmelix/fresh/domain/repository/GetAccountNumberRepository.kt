/*
 * A single suspend getter that returns the account number as a string.
 */
package com.garmelix.fresh.domain.repository

interface GetAccountNumberRepository {
    suspend fun get(): String
}
