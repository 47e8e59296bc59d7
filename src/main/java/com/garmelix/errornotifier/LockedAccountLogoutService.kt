/*
 * Logs the user out when the account is locked and tells them with a high-priority notification.
 * The service path starts this IntentService, which invokes the unsubscribe use case and then
 * posts the notification. The direct path posts it at once, without unsubscribing. Posting the
 * notification first clears the stored password, the logout settings and the contacts, then builds
 * a MainActivity intent that opens in a fresh task.
 */
package com.garmelix.errornotifier

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.notification.UnsubscribeForNotification
import com.garmelix.fresh.ui.core.getString
import com.garmelix.fresh.ui.legacy.MainActivity
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import org.koin.android.ext.android.inject

class LockedAccountLogoutService : IntentService("locked_account_logout_service") {

  private val unsubscribeForNotification: UnsubscribeForNotification by inject()

  /**
   * Runs on the IntentService worker thread. The unsubscribe callback is empty, so its result is
   * ignored, and the notification is posted right after the call.
   */
  override fun onHandleIntent(intent: Intent?) {
    val errorNotice = intent!!.getStringExtra("error_notice")
    unsubscribeForNotification(UseCase.None) {  }
    lockAccount(errorNotice)
  }

  companion object {

    private const val NOTIFICATION_LOGOUT_TAG = "NOTIFICATION_LOGOUT_TAG"
    private const val NOTIFICATION_LOGOUT_ID = 4365663

    @JvmStatic
    fun createLockAccountIntent(errorNotice: String?, reason: String = ""): Intent {
      val context = KateMobile.getInstance() as Context
      val appProperties = KateMobile.getInstance().appProperties
      appProperties.setString(KateMobile.getInstance().resources.getString(R.string.kate_account_pass), "")
      Helper.clearSettingForLogout(context, errorNotice)
      Helper.clearContacts(context)
      val intent = Intent(context, MainActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
      }
      // An unmatched or default reason lands in the else branch. lockAccount passes no reason, so
      // its intent always carries error_notice rather than a boolean flag.
      when (reason) {
        "account closed"    -> intent.putExtra("account closed", true)
        "billing locked"    -> intent.putExtra("billing locked", true)
        "account locked"    -> intent.putExtra("account locked", true)
        else                -> intent.putExtra("error_notice", errorNotice)
      }
      return intent
    }

    @JvmStatic
    fun startAccountLockedNotificationService(errorNotice: String?) {
      val kateMobile = KateMobile.getInstance()
      val intent = Intent(kateMobile, LockedAccountLogoutService::class.java)
      intent.putExtra("error_notice", errorNotice)
      kateMobile.startService(intent)
    }

    @JvmStatic
    fun startAccountLockedNotification(errorNotice: String?) {
      lockAccount(errorNotice)
    }

    private fun lockAccount(errorNotice: String?) {
      val intent = createLockAccountIntent(errorNotice)
      // FLAG_ONE_SHOT lets the pending intent fire only once. Request code 0 with the same intent
      // lets Android match and reuse an existing PendingIntent.
      val pendingIntent = PendingIntent.getActivity(
        KateMobile.getInstance() as Context, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
      )
      val builder = NotificationCompat.Builder(
        KateMobile.getInstance() as Context,
        "com.garmelix.katemobile.logout"
      )
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setSmallIcon(R.drawable.ic_notifications)
        .setContentTitle(getString(R.string.account_was_locked))
        .setContentText(errorNotice.orEmpty())
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)

      val notificationManager = KateMobile.getInstance()
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

      // Below API 26 no channel is needed. The channel id must equal the one given to the builder,
      // or on Android O and later the notification is not shown.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannel = NotificationChannel(
          "com.garmelix.katemobile.logout",
          "KateMobile Notifications logout",
          NotificationManager.IMPORTANCE_HIGH
        )
        notificationManager.createNotificationChannel(notificationChannel)
      }
      // The fixed tag and ID mean a later lock notification replaces the earlier one instead of
      // stacking.
      notificationManager.notify(
        NOTIFICATION_LOGOUT_TAG,
        NOTIFICATION_LOGOUT_ID,
        builder.build()
      )
    }
  }
}
