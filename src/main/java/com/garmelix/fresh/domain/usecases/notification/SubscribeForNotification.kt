/*
 * Subscribes for notifications through the session repository when an account number is present,
 * then persists the id and token that were sent. The id comes from KateNotifID or a new random
 * UUID, and the token comes from the cache or the remote source. Both are saved only after
 * subscribeForNotification returns, so a failed request stores nothing new.
 */
package com.garmelix.fresh.domain.usecases.notification

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.SubscribeForNotificationRequest
import com.garmelix.fresh.domain.repository.GetAccountNumberRepository
import com.garmelix.fresh.domain.repository.GetNotificationTokenCached
import com.garmelix.fresh.domain.repository.GetNotificationTokenRemote
import com.garmelix.fresh.domain.repository.PutNotificationTokenCached
import com.garmelix.fresh.domain.repository.SessionRepository
import com.garmelix.katemobile.notifications.KateNotifID
import java.util.UUID

class SubscribeForNotification(
    private val sessionRepository: SessionRepository,
    private val getNotificationTokenCached: GetNotificationTokenCached,
    private val getNotificationTokenRemote: GetNotificationTokenRemote,
    private val putNotificationTokenCached: PutNotificationTokenCached,
    private val getAccountNumberRepository: GetAccountNumberRepository
) : UseCase<Boolean, UseCase.None>() {

    override suspend fun run(params: None): Boolean {
        val account = getAccountNumberRepository.get()
        // A blank account returns false before any id is created or any token is fetched.
        if (account.isBlank()) return false

        val notificationId = getNotificationId()
        val notificationToken = getNotificationToken()
        sessionRepository.subscribeForNotification(SubscribeForNotificationRequest(
            notificationId, notificationToken
        ))
        // Saving the id here means a newly generated UUID is reused on later runs rather than
        // replaced.
        KateNotifID.save(notificationId)
        putNotificationTokenCached.put(notificationToken)

        return true
    }

    private fun getNotificationId(): String {
        var notificationId = KateNotifID.getAsString()
        // A null or blank stored id both lead to a new random UUID.
        if (notificationId.isNullOrBlank()) {
            notificationId = UUID.randomUUID().toString()
        }

        return notificationId
    }

    private suspend fun getNotificationToken(): String {
        val cachedToken = getNotificationTokenCached.get()
        // A blank cached token counts as absent, so the remote source is asked instead.
        return if (cachedToken.isNullOrBlank()) {
            getNotificationTokenRemote.get()
        } else {
            cachedToken
        }
    }
}
