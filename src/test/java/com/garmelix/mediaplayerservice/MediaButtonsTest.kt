/*
 * This test signs in, plays a01 from the voicemail list and controls playback in two ways: by
 * sending the notification's action PendingIntents and by pressing media keys through
 * RoutingMediaSession. runUntil creates MediaPlayerService from the app's first recorded start and
 * hands each later start to the running service, so both kinds of press reach it. The checks read
 * the notification on the player channel, MediaPlayerService's static state and
 * KateMobileMediaPlayer's state. At the end, the test starts the notification's content intent and
 * follows the activities it leads to.
 */
package com.garmelix.mediaplayerservice

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garmelix.fresh.ui.voicemail.details.activity.VoiceMailDetailsActivity
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.KateMobileMediaPlayer
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J37: the media notification's buttons and the headset/Bluetooth keys control playback through MediaPlayerService. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RoutingMediaSession::class, RoutingMediaController::class])
class MediaButtonsTest : AppHarness() {

    private val Activity.list get() = findViewById<RecyclerView>(R.id.voiceMailActivityListView)
    /**
     * The ids in the adapter's current list, in the order they are shown.
     */
    private val Activity.shownIds get() = (list.adapter as KateMessageRecyclerViewAdapter).currentList.map { it.uniqueId }

    private fun playerNotification(): Notification {
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single fails if no notification, or more than one, is on the player channel.
        return shadowOf(nm).allNotifications.single { it.channelId == MediaPlayerService.MEDIA_PLAYER_NOTIFICATION_CHANNEL_ID }
    }

    /**
     * The action is found by its title, and send fires its PendingIntent.
     */
    private fun Notification.press(label: String) = actions.single { it.title == label }.actionIntent.send()

    /** The next activity the app starts, past the runtime-permission prompt. */
    private fun nextScreen(): Intent {
        var intent = nextStartedActivity()
        // Intents with no component are skipped.
        while (intent.component == null) intent = nextStartedActivity()
        return intent
    }

    private val player get() = KateMobileMediaPlayer.get(app)

    private val current get() = MediaPlayerService.currentMessage?.uniqueId

    @Test
    fun theNotificationAndTheHeadsetControlPlaybackAndTheNotificationOpensTheDetail() {
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }
        // The row is scrolled into view first, because a view holder exists only for rows that are
        // laid out.
        val position = screen.shownIds.indexOf("a01")
        screen.list.scrollToPosition(position)
        waitUntil { screen.list.findViewHolderForAdapterPosition(position) != null }
        screen.list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.layoutRoot).performClick()
        // runUntil is used here because the service exists only after the loop has built it from
        // the recorded start.
        runUntil { MediaPlayerService.playing && mediaService != null }

        val shown = playerNotification()
        assertEquals("Lunch tomorrow?", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // While a message plays, the middle action is Pause.
        assertEquals(listOf("Previous", "Pause", "Next"), shown.actions.map { it.title.toString() })

        shown.press("Pause")
        runUntil { player.state == KateMobileMediaPlayer.MP_STATES.MPS_PAUSED }
        // After the pause, the middle action reads Play.
        assertEquals(listOf("Previous", "Play", "Next"), playerNotification().actions.map { it.title.toString() })

        // While paused, next and previous only change the message the player holds.
        val next = screen.shownIds[position + 1]
        // next is the id shown right after a01, so a01 must not be the last row.
        playerNotification().press("Next")
        runUntil { current == next }
        RoutingMediaSession.pressKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
        runUntil { current == "a01" }
        assertEquals("Lunch tomorrow?", playerNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString())

        // The play/pause key resumes a01, the message the player holds.
        RoutingMediaSession.pressKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        runUntil { MediaPlayerService.playing && current == "a01" }

        // Tapping the notification opens the app, which opens the playing message's detail.
        start<Activity>(shadowOf(playerNotification().contentIntent).savedIntent)
        // Content intent, then the app's first screen, then the detail screen.
        start<Activity>(nextScreen())
        val detail = nextScreen()
        assertEquals(VoiceMailDetailsActivity::class.java.name, detail.component!!.className)
        assertEquals("a01", detail.getStringExtra("SELECTED_VOICE_MESSAGE_ID"))
    }
}
