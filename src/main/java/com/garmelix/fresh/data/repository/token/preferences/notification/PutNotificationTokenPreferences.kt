/*
 * Caches a notification token in the app-wide prefs under NOTIFICATION_SCOPE.
 */
package com.garmelix.fresh.data.repository.token.preferences.notification

import com.garmelix.fresh.domain.repository.PutNotificationTokenCached
import com.garmelix.katemobile.KateMobile

class PutNotificationTokenPreferences : PutNotificationTokenCached {

    override suspend fun put(token: String) {
        val prefs = KateMobile.getInstance().prefs.edit()
        // A blank token is not written, so any earlier token stays in place.
        if (!token.isBlank()) prefs.putString(NOTIFICATION_SCOPE, token)
        prefs.apply()
    }
}
