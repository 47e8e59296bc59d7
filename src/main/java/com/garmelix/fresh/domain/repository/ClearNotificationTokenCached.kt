/*
 * A single suspend operation that clears the cached notification token, separate from the remote
 * clear.
 */
package com.garmelix.fresh.domain.repository

interface ClearNotificationTokenCached {
    suspend fun clear()
}
