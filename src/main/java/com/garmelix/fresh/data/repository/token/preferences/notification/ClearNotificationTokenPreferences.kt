/*
 * Deletes the cached notification token from the app-wide prefs that it shares with the
 * notification get and put classes.
 */
package com.garmelix.fresh.data.repository.token.preferences.notification

import com.garmelix.fresh.domain.repository.ClearNotificationTokenCached
import com.garmelix.katemobile.KateMobile

class ClearNotificationTokenPreferences : ClearNotificationTokenCached {

    override suspend fun clear() {
        val editor = KateMobile.getInstance().prefs.edit()
        editor.remove(NOTIFICATION_SCOPE)
        // apply persists the removal asynchronously.
        editor.apply()
    }
}
