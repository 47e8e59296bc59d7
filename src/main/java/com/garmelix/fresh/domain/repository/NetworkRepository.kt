/*
 * Reports the connection type as a string and whether a network connection is present.
 */
package com.garmelix.fresh.domain.repository

interface NetworkRepository {
    suspend fun getNetworkConnectionType(): String
    suspend fun haveNetworkConnection(): Boolean
}
