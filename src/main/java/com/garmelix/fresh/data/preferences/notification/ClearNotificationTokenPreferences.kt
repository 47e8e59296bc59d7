/*
 * Removes the cached notification token from the application preferences, so the next read returns
 * null.
 */
package com.garmelix.fresh.data.preferences.notification

import com.garmelix.fresh.domain.repository.ClearNotificationTokenCached
import com.garmelix.katemobile.KateMobile

class ClearNotificationTokenPreferences : ClearNotificationTokenCached {
    override suspend fun clear() {
        val editor = KateMobile.getInstance().prefs.edit()
        editor.remove(NOTIFICATION_SCOPE)
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }
}
