/*
 * The write counterpart of GetJwtForAwsRepository, taking the JWT string to store.
 */
package com.garmelix.fresh.domain.repository

interface PutJwtForAwsRepository {
    suspend fun put(jwtForAws: String)
}
