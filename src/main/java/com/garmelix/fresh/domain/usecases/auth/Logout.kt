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
     * Returns false with nothing done when no notification id is stored, and true after logout and
     * clearing.
     */
    override suspend fun run(params: None): Boolean {
        val notifId = KateNotifID.getAsString()
        if (notifId.isNullOrEmpty()) {
            return false
        }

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
