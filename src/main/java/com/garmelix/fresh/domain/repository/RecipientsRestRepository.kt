/*
 * Fetches recipient items for an id, matching the get signature of the cache repository.
 */
package com.garmelix.fresh.domain.repository

import com.garmelix.fresh.domain.entities.RecipientsForMessageItem

interface RecipientsRestRepository {

    suspend fun get(
        id: String
    ): List<RecipientsForMessageItem>

}
