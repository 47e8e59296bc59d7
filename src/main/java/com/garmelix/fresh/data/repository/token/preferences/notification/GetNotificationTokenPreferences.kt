/*
 * Reads the cached notification token from the app-wide prefs, and returns null when none is
 * stored or it was cleared.
 */
package com.garmelix.fresh.data.repository.token.preferences.notification

import com.garmelix.fresh.domain.repository.GetNotificationTokenCached
import com.garmelix.katemobile.KateMobile

const val NOTIFICATION_SCOPE = "GCM"

class GetNotificationTokenPreferences : GetNotificationTokenCached {

    override suspend fun get(): String? {
        return KateMobile.getInstance().prefs.getString(NOTIFICATION_SCOPE, null)
    }
}
