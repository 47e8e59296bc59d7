/*
 * Returns the cached notification token from the application preferences, or null if none is
 * stored.
 */
package com.garmelix.fresh.data.preferences.notification

import com.garmelix.fresh.domain.repository.GetNotificationTokenCached
import com.garmelix.katemobile.KateMobile

class GetNotificationTokenPreferences : GetNotificationTokenCached {
    override suspend fun get(): String? {
        return KateMobile.getInstance().prefs.getString(NOTIFICATION_SCOPE, null)
    }
}
