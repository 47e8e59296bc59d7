/*
 * Handles Firebase Cloud Messaging events for the app. A new token triggers an unsubscribe
 * followed by a subscribe on the IO dispatcher, and the shared refreshAllTokensMutex keeps
 * overlapping refreshes from interleaving. Each incoming message becomes a notification whose
 * channel, sound and vibration follow the MobileSettings JSON stored in the app settings, and then
 * a new-message event is posted to the application object. Tapping the notification opens
 * MainActivity with the from-notification extra.
 */
package com.garmelix.util

import android.app.ListActivity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import ch.qos.logback.classic.Logger

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.notification.SubscribeForNotification
import com.garmelix.fresh.domain.usecases.notification.UnsubscribeForNotification
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MobileSettings
import com.garmelix.katemobile.R
import com.garmelix.logback.KateLogger

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

import org.koin.android.ext.android.inject
import org.slf4j.LoggerFactory

class KateFcmListenerService : FirebaseMessagingService() {

    companion object {
        private const val LCAT = "KateFcmListenerService"
        const val EXTRA_LAUNCH_FROM_NOTIFICATION_KEY = "from_notif"
    }

    private val log = LoggerFactory.getLogger(ListActivity::class.java) as Logger
    private val unsubscribeForNotification by inject<UnsubscribeForNotification>()
    private val subscribeForNotification by inject<SubscribeForNotification>()
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Called when a new FCM token is issued; resubscribes for notifications.
     */
    override fun onNewToken(token: String) {
        refreshAllTokens(token)
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Remote message that has been received.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val from = remoteMessage.from
        val msg = data["message"]
        KateLogger.debug(log, LCAT, "From: $from")
        KateLogger.debug(log, LCAT, "Message: $msg")
        // The notification is posted before the live event fires. postValue is used because this
        // callback does not run on the main thread.
        sendNotification(data)
        KateMobile.getInstance().newMessageReceivedLiveEvent.postValue(true)
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param details FCM data and body aka message from FCM.
     */
    private fun sendNotification(details: Map<String, String>) {
        val sound = details["sound"]
        var alertSound: Uri? = null
        // alertSound stays null when "sound" is missing or empty. For example, "default" gives
        // .../raw/notification_chime and "Ding.MP3" gives .../raw/ding.
        if (sound != null && sound.isNotEmpty()) {
            if (sound.equals("default", ignoreCase = true)) {
                // "default" maps to the app's bundled notification_chime raw resource, not the
                // system default sound.
                alertSound = Uri.parse("android.resource://" + baseContext.packageName + "/raw/" + "notification_chime")
            } else {
                // Raw resource names have no extension, so everything from the last '.' onward is
                // dropped. A sound name without '.' is used as it is.
                alertSound = Uri.parse("android.resource://" + baseContext.packageName + "/raw/" +
                        sound.substringBeforeLast('.').lowercase(Locale.getDefault()))
            }
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // When parsing yields null, no sound or vibration settings are applied on either the
        // channel path or the builder path.
        val settingsString =
            KateMobile.getInstance().gson.fromJson(Helper.getSetting(this, "MobileSettings", ""), MobileSettings::class.java);

        // All messages share this one channel id. On Android 8.0+ a channel's sound and vibration
        // are fixed once it exists, so later createNotificationChannel calls with different
        // settings do not change how that channel behaves.
        val notificationChannelId = "channel_id"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel human readable title
            // Could also grab this data from Resources
            val channel = NotificationChannel(
                notificationChannelId,
                "KateMobile Notifications",
                NotificationManager.IMPORTANCE_HIGH
            )
            if (settingsString != null) {
                if (settingsString.push.vibrate == 1) {
                    channel.enableVibration(true)
                    // The pattern is wait 50 ms, vibrate 1000 ms, then pause 100 ms.
                    channel.vibrationPattern = longArrayOf(50, 1000, 100)
                } else {
                    channel.enableVibration(false)
                    channel.vibrationPattern = longArrayOf(0, 0, 0)
                }
                channel.description = "Channel for KateMobile message notifications" // Description
                if (settingsString.push.sound == 1) {
                    val audioAttributes =
                        AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build()
                    channel.setSound(alertSound, audioAttributes)
                } else {
                    channel.setSound(null, null)
                }
            }

            notificationManager.createNotificationChannel(channel)
        }

        val notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
            .setSmallIcon(icon)
            .setContentTitle(details.getOrElse("title") { "New Kate Message" })
            .setContentText(details.getOrElse("alert") { "" })
            .setAutoCancel(true)
            .setContentIntent(getMainActivityPendingIntent())

        // Below API 26 there are no channels, so the same settings go onto the builder instead.
        // Here, when vibrate is off, vibration is simply left unset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && settingsString != null) {
            if (settingsString.push.vibrate == 1) {
                notificationBuilder.setVibrate(longArrayOf(50, 1000, 100))
            }
            if (settingsString.push.sound == 1) {
                notificationBuilder.setSound(alertSound)
            } else {
                notificationBuilder.setSound(null)
            }
        }

        val id = details.getOrElse("badge") { "" }
        // For example, badge "3" with message id "abc" posts under tag "abc" and id 3, while badge
        // "x" posts under id 0.
        val tag = details.getOrElse("google.message_id") { "" }

        // The "badge" value should be a decimal integer. If it is not, or the key is absent, 0 is
        // used. Tag and id together identify the notification, so a repeated pair
        // replaces the earlier notification.
        notificationManager.notify(tag, id.toIntOrNull() ?: 0, notificationBuilder.build())
    }

    private val icon: Int
        get() = R.drawable.ic_notifications

    /**
     * The work runs on the IO scope. The mutex makes a second refresh wait until the first has
     * finished both of its steps.
     */
    private fun refreshAllTokens(token: String) = coroutineScope.launch {
        refreshAllTokensMutex.withLock {
            resubscribeWithNewToken()
        }
    }

    private suspend fun resubscribeWithNewToken(){
        // Each step swallows its own exceptions, so a failed unsubscribe still goes on to
        // subscribe and no failure reaches the caller.
        try { unsubscribeForNotification.run(UseCase.None) } catch (e: Exception) {}
        try { subscribeForNotification.run(UseCase.None) } catch (e: Exception) {}
    }
}
