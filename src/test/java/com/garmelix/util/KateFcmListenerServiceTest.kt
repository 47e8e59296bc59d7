/*
 * Drives KateFcmListenerService as the push service would. Each case signs in through the harness;
 * then push builds a RemoteMessage and hands it to a freshly created service, or onNewToken is
 * called directly. Results are read from the NotificationManager shadow, the channel named
 * channel_id, the open or reopened voicemail list, and the fake server's accounts and
 * registrations. Asynchronous work is awaited with waitUntil before anything is asserted.
 */
package com.garmelix.util

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import androidx.recyclerview.widget.RecyclerView
import replacement.server.Message
import com.garmelix.katemobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J35: the push service delivers a new-voicemail message or a new token to KateFcmListenerService. */
@RunWith(RobolectricTestRunner::class)
class KateFcmListenerServiceTest : AppHarness() {

    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** The push service builds the declared service and hands it the message. */
    private fun push(vararg data: Pair<String, String>) {
        // The id encodes only the pair count, so the first test's four pairs give m-4; the sender
        // address is fixed.
        val message = RemoteMessage.Builder("kate@fcm.googleapis.com").setMessageId("m-${data.size}")
            .apply { data.forEach { (k, v) -> addData(k, v) } }.build()
        // create() runs the service's onCreate before the message is delivered, and every push
        // uses a new instance.
        Robolectric.buildService(KateFcmListenerService::class.java).create().get().onMessageReceived(message)
    }

    /** The next activity the app starts, past the runtime-permission prompt. */
    private fun nextScreen(): Intent {
        var intent = nextStartedActivity()
        // Intents without a component, such as the permission request, are skipped.
        while (intent.component == null) intent = nextStartedActivity()
        return intent
    }

    private val Notification.title get() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    private val Notification.text get() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /**
     * The uniqueId of each item in the voicemail list adapter's currentList, in list order.
     */
    private val Activity.shownIds
        get() = (findViewById<RecyclerView>(R.id.voiceMailActivityListView).adapter as KateMessageRecyclerViewAdapter)
            .currentList.map { it.uniqueId }

    @Test
    fun aPushShowsTheNotificationRefreshesTheListAndTappingItOpensTheNewFolder() {
        val list = signIn()
        // Waits for the first load, so the later check sees the refresh caused by the push rather
        // than the initial fill.
        waitUntil { list.shownIds.isNotEmpty() }
        // Bob's new voicemail reaches the server, which pushes its notice.
        server.account("5551234")!!.messages += Message(uniqueId = "a99", from = "5555678", audio = "msg-1.mp3",
            note = "Are you coming?", timestamp = System.currentTimeMillis() / 1000)

        push("title" to "New Kate from Bob Brown", "alert" to "Are you coming?", "badge" to "2", "sound" to "default")

        // single() fails unless the push posted exactly one notification.
        val shown = shadowOf(notifications).allNotifications.single()
        assertEquals("New Kate from Bob Brown", shown.title)
        assertEquals("Are you coming?", shown.text)
        assertEquals("channel_id", shown.channelId)
        // With the app open, the list shows the new folder with the new message.
        waitUntil { list.findViewById<View>(R.id.new_inbox).isActivated && "a99" in list.shownIds }

        // Starts the intent saved in the notification's content PendingIntent, as a tap would.
        start<Activity>(shadowOf(shown.contentIntent).savedIntent)
        val next = nextScreen()
        assertEquals(VoiceMailsActivity::class.java.name, next.component!!.className)
        val reopened = start<VoiceMailsActivity>(next)
        // Compared as sets, so order is ignored, but the list must hold exactly the server's new
        // folder.
        waitUntil { reopened.shownIds.toSet() == server.account("5551234")!!.messages("new").map { it.uniqueId }.toSet() }
        assertTrue(reopened.findViewById<View>(R.id.new_inbox).isActivated)
    }

    @Test
    fun theChannelTakesSoundAndVibrationFromTheSavedSettings() {
        signIn()
        push("title" to "t", "badge" to "1", "sound" to "default")
        notifications.getNotificationChannel("channel_id").let {
            assertTrue(it.shouldVibrate())
            // The pattern and the sound come from the account's saved push settings.
            assertEquals(listOf(50L, 1000L, 100L), it.vibrationPattern.toList())
            assertEquals("android.resource://${app.packageName}/raw/notification_chime", it.sound.toString())
        }
    }

    @Test
    fun withSoundAndVibrationOffTheChannelIsSilent() {
        // Set on the server before signIn, so both are off before the app signs in.
        server.account("5551234")!!.mobile.push.apply { vibrate = 0; sound = 0 }
        signIn()
        push("title" to "t", "badge" to "1", "sound" to "default")
        notifications.getNotificationChannel("channel_id").let {
            // Vibration off is a pattern of zero-length pulses.
            assertEquals(listOf(0L, 0L, 0L), it.vibrationPattern.toList())
            // A null sound leaves the channel silent.
            assertNull(it.sound)
        }
    }

    @Test
    fun aPushWithoutTitleOrTextShowsTheDefaultTitle() {
        signIn()
        push("badge" to "3")
        val shown = shadowOf(notifications).allNotifications.single()
        assertEquals("New Kate Message", shown.title)
    }

    @Test
    fun aPushWithoutBadgeAndWithASoundNameWithoutExtensionStillShows() {
        signIn()
        // Has no badge and a sound name with no file extension; the notification must still be
        // posted.
        push("title" to "t", "sound" to "chime")
        assertEquals("t", shadowOf(notifications).allNotifications.single().title)
    }

    @Test
    fun aNewTokenUnregistersAndRegistersAgain() {
        signIn()
        // Waits for the registration made at sign-in, so it can be compared after the token
        // changes.
        waitUntil { server.registrations.isNotEmpty() }
        val before = server.registrations.values.single()

        Robolectric.buildService(KateFcmListenerService::class.java).create().get().onNewToken("fresh")

        // Waits until exactly one registration remains and its uuid differs. singleOrNull gives
        // null while none or two exist, so this passes only once the old registration is replaced.
        waitUntil { server.registrations.values.singleOrNull()?.uuid.let { it != null && it != before.uuid } }
        val after = server.registrations.values.single()
        assertEquals("5551234", after.account_number)
        // The new registration carries a different token from the one made at sign-in.
        assertNotEquals(before.token, after.token)
        assertNotNull(after.token)
    }
}
