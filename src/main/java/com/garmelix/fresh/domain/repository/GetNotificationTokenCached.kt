/*
 * Reads the cached notification token, which may be null, unlike the remote getter's non-null
 * result.
 */
package com.garmelix.fresh.domain.repository

interface GetNotificationTokenCached {
    suspend fun get(): String?
}
