/*
 * The write counterpart of GetNotificationTokenCached, taking a non-null token.
 */
package com.garmelix.fresh.domain.repository

interface PutNotificationTokenCached {
    suspend fun put(token: String)
}
