/*
 * Caches lists of recipient items keyed by a string id: put stores a list under an id, and get
 * returns the list for that id.
 */
package com.garmelix.fresh.domain.repository

import com.garmelix.fresh.domain.entities.RecipientsForMessageItem

interface RecipientsCacheRepository {

    suspend fun put(
        id: String,
        items: List<RecipientsForMessageItem>
    )

    suspend fun get(id: String): List<RecipientsForMessageItem>

}
