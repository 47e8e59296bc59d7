/*
 * Suspending query that answers, as a Boolean, whether new folder ordering is descending.
 */
package com.garmelix.fresh.domain.repository.message

interface GetNewFolderOrderingCache {
    suspend fun isDescending(): Boolean
}
