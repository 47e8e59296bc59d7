/*
 * Forces a logout. It clears saved settings through Helper, relaunches MainActivity as the only
 * task with extras saying why, then reports the exception to Crashlytics. The same log message
 * goes to both the settings cleanup and the crash report.
 */
package com.garmelix.fresh.data.repository.sdk

import android.content.Context
import android.content.Intent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.data.api.interceptors.error.AccountLockedException
import com.garmelix.fresh.domain.repository.logout.ForceLogout
import com.garmelix.fresh.ui.legacy.MainActivity
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile

class ForceLogoutSDK : ForceLogout {
  override suspend fun logout(e: Exception, errorLogMessage: String) {
    Helper.clearSettingForLogout(KateMobile.getInstance(), errorLogMessage)

    val localIntent = Intent(KateMobile.getInstance(), MainActivity::class.java)
    localIntent.putExtra("just_logged_out", true)
    // An extra named after the reason is added only for an AccountLockedException whose reason
    // exactly matches one of these three strings; any other exception sets only just_logged_out.
    if (e is AccountLockedException && e.reason == "account locked") {
      localIntent.putExtra("account locked", true)
    } else if (e is AccountLockedException && e.reason == "billing locked") {
      localIntent.putExtra("billing locked", true)
    } else if (e is AccountLockedException && e.reason == "account closed") {
      localIntent.putExtra("account closed", true)
    }
    // Start MainActivity in a fresh task, dropping the existing back stack
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    KateMobile.getInstance().startActivity(localIntent)

    // Logging the message before recordException ties it to the report that follows.
    FirebaseCrashlytics.getInstance().log(errorLogMessage)
    FirebaseCrashlytics.getInstance().recordException(e);
  }
}
