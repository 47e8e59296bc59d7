/*
 * Deregisters this device from notifications only when there is a non-blank account number and a
 * stored session ID. It then clears the stored ID and the cached and remote token stores, and
 * returns whether all of that happened.
 */
package com.garmelix.fresh.domain.usecases.notification

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.Uuid
import com.garmelix.fresh.domain.repository.ClearNotificationTokenCached
import com.garmelix.fresh.domain.repository.ClearNotificationTokenRemote
import com.garmelix.fresh.domain.repository.GetAccountNumberRepository
import com.garmelix.fresh.domain.repository.SessionRepository
import com.garmelix.katemobile.notifications.KateNotifID

class UnsubscribeForNotification(
    private val sessionRepository: SessionRepository,
    private val clearNotificationTokenCached: ClearNotificationTokenCached,
    private val clearNotificationTokenRemote: ClearNotificationTokenRemote,
    private val getAccountNumberRepository : GetAccountNumberRepository
) : UseCase<Boolean, UseCase.None>() {

    override suspend fun run(params: None): Boolean {
        val ans = getAccountNumberRepository.get()
        // A blank account number returns false before any state changes.
        if (ans.isBlank()) {
            return false
        }

        val sessionID = KateNotifID.getAsString()
        // A missing or empty ID also yields false.
        if (sessionID.isNullOrEmpty()) {
            return false
        }

        sessionRepository.deregisterFromNotification(Uuid(sessionID))

        // This line is reached only if the deregister call returns; if it throws, the ID and
        // tokens stay stored.
        KateNotifID.clear()

        clearNotificationTokenCached.clear()
        clearNotificationTokenRemote.clear()

        return true
    }

}
