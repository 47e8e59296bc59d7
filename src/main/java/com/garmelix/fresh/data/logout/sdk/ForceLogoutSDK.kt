/*
 * Ends the session: it clears saved settings, restarts the main screen as a fresh task, then
 * reports the cause to Crashlytics.
 */
package com.garmelix.fresh.data.logout.sdk

import android.content.Intent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.domain.repository.logout.ForceLogout
import com.garmelix.fresh.ui.legacy.MainActivity
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile

class ForceLogoutSDK : ForceLogout {
    override suspend fun logout(
        e: java.lang.Exception,
        errorLogMessage: String
    ) {
        // Settings are cleared before the activity starts, so the new screen does not see the old
        // account's data.
        Helper.clearSettingForLogout(KateMobile.getInstance(), errorLogMessage)
        val intent = Intent(KateMobile.getInstance(), MainActivity::class.java)
        intent.putExtra("just_logged_out", true)
        // The application context is not an activity, so it needs this flag to start one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // It drops every activity left on the old back stack, so the user can't navigate back into
        // the logged-out session.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        KateMobile.getInstance().startActivity(intent)
        FirebaseCrashlytics.getInstance().log(errorLogMessage)
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
