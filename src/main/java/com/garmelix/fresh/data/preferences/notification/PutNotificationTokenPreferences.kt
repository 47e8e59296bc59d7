/*
 * Caches a notification token in the application preferences, skipping blank tokens.
 */
package com.garmelix.fresh.data.preferences.notification

import com.garmelix.fresh.domain.repository.PutNotificationTokenCached
import com.garmelix.katemobile.KateMobile

class PutNotificationTokenPreferences : PutNotificationTokenCached {
    override suspend fun put(token: String) {
        val editor = KateMobile.getInstance().prefs.edit()
        // A blank or empty token leaves the earlier token in place rather than erasing it.
        if(token.isNotBlank()) {
            editor.putString(NOTIFICATION_SCOPE, token)
        }
        editor.apply()
    }
}
