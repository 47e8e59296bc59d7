/*
 * A suspend getter for the JWT string; PutJwtForAwsRepository declares the matching write.
 */
package com.garmelix.fresh.domain.repository

interface GetJwtForAwsRepository {
    suspend fun get(): String
}
