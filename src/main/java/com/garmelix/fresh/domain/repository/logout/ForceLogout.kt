/*
 * Suspending logout contract that takes the causing exception and a message for the error log.
 */
package com.garmelix.fresh.domain.repository.logout

interface ForceLogout {
    suspend fun logout(e: Exception, errorLogMessage: String)
}
