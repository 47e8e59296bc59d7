/*
 * Fetches the notification token remotely; the declared result is a non-null String.
 */
package com.garmelix.fresh.domain.repository

interface GetNotificationTokenRemote {
    suspend fun get(): String
}
