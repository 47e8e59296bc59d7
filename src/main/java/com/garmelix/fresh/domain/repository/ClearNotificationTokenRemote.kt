/*
 * A single suspend operation that clears the notification token on the remote side.
 */
package com.garmelix.fresh.domain.repository

interface ClearNotificationTokenRemote {
    suspend fun clear()
}
