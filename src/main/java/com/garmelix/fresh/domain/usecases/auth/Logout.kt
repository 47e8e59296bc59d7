package com.garmelix.fresh.domain.usecases.auth

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.entities.Uuid
import com.garmelix.fresh.domain.repository.SessionRepository
import com.garmelix.fresh.domain.usecases.notification.UnsubscribeForNotification
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.notifications.KateNotifID
import com.garmelix.util.refreshAllTokensMutex
import kotlinx.coroutines.sync.withLock

class Logout(
    private val sessionRepository: SessionRepository,
    private val unsubscribeForNotification: UnsubscribeForNotification,
) : UseCase<Boolean, None>() {

    /**
     * Returns true after logout and clearing; an account with push off has no notification id, and
     * the logout then sends none.
     */
    override suspend fun run(params: None): Boolean {
        val notifId = KateNotifID.getAsString()

        // Don't run concurrently with a token refresh.
        refreshAllTokensMutex.withLock {
            sessionRepository.logout(Uuid(notifId))
            unsubscribeForNotification.run(None)
            // Local data is cleared only after the logout and unsubscribe calls return, so if
            // either throws it is kept.
            Helper.clearSettingForLogout(
                KateMobile.getInstance(),
                "SettingsActivity - UnregisterFCM - logout was clicked"
            )
            Helper.clearContacts(KateMobile.getInstance())
        }

        return true
    }
}
