/*
 * Drives the voicemail list screen after sign-in against the server accounts held by the harness.
 * Each test first waits for rows, acts through the harness's row, tap and context-menu helpers,
 * then polls with waitUntil or runUntil until the server account and the shown ids agree. j5
 * subscribes to MediaPlayerService's LiveData with observeForever and removes both observers once
 * it has what it needs. The exact id orders and counts asserted come from the server's prepared
 * data.
 */
package com.garmelix.fresh.ui.voicemail.list

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.garmelix.fresh.ui.contacts.create.activity.CreateContactActivity
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import com.garmelix.mediaplayerservice.MediaPlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J4–J8: the voicemail list, driven from sign-in against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class VoiceMailsJobsTest : VoiceMailsListHarness() {

    @Test
    fun j4_browseFoldersWithCountersPagingSortAndHashtagFilter() {
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }
        // The inbox's first page: confidential, urgent and new messages first, then the newest.
        assertEquals(listOf("a03", "a02", "a10", "a01", "a04", "a05", "a06", "a07", "a08", "a09"), screen.shownIds)
        // Each folder counter on screen must equal the number of messages in that folder on the
        // server.
        for ((counter, folder) in listOf(R.id.new_inbox_count to "new", R.id.inbox_count to "inbox",
                R.id.saved_count to "saved", R.id.deleted_count to "deleted")) {
            assertEquals(ann.messages(folder).size.toString(), screen.findViewById<TextView>(counter).text.toString())
        }

        // Scrolling to the end loads the next page.
        screen.list.smoothScrollToPosition(9)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Fourteen rows is the whole inbox, compared as a set against the server's inbox.
        waitUntil { screen.shownIds.size == 14 }
        assertEquals(ann.messages("inbox").map { it.uniqueId }.toSet(), screen.shownIds.toSet())

        clickText(screen.window.decorView, "Saved")
        val saved = ann.messages("saved").map { it.uniqueId }
        waitUntil { screen.shownIds == saved }

        screen.click(R.id.tvSortOrder)
        // The sort order opens a dialog, and the option is clicked by its text.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Oldest to Newest")
        // Oldest first must be exactly the reverse of the saved folder's default order.
        waitUntil { screen.shownIds == saved.reversed() }

        screen.click(R.id.searchButton)
        waitUntil { screen.findViewById<View>(R.id.searchTextInputLayout).isShown }
        // The hashtag filter must leave a19 and a15, in that order.
        screen.type(R.id.voiceMailsSearchEdit, "#work")
        waitUntil { screen.shownIds == listOf("a19", "a15") }

        clickText(screen.window.decorView, "Deleted")
        // The Deleted and New folders are compared as sets, so only membership is checked.
        waitUntil { screen.shownIds.toSet() == ann.messages("deleted").map { it.uniqueId }.toSet() }
        clickText(screen.window.decorView, "New")
        waitUntil { screen.shownIds.toSet() == ann.messages("new").map { it.uniqueId }.toSet() }
    }

    @Test
    fun j5_playMarksPlayedAutoPlaysTheNextUnreadAndTogglesTheSpeaker() {
        // The setting is stored before sign-in so the list reads it when it starts.
        Helper.saveSetting(app, "Auto Play Inbox", true) // the user's auto-play setting
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }
        // The messages the service starts playing, and what the countdown dialog shows when auto-play starts
        // (the screen observed the event first, so its dialog is up).
        val started = mutableListOf<String>()
        val countdowns = mutableListOf<List<String>>()
        val player = Observer<Bundle> {
            // Records the id of the message that is current at each start event, giving the play
            // order.
            if (it.getString("ON_MEDIA") == "on_media_start") started += MediaPlayerService.currentMessage!!.uniqueId
        }
        val autoPlay = Observer<Intent> {
            val dialog = ShadowDialog.getLatestDialog()
            // Texts are captured only while the latest dialog is showing, so a dismissed dialog is
            // not read.
            if (it.action == "ON_AUTO_PLAY_STARTED" && dialog.isShowing) countdowns += visibleTexts(dialog.window!!.decorView)
        }
        MediaPlayerService.onMediaPlayStatus.observeForever(player)
        MediaPlayerService.autoPlayStatusLiveData.observeForever(autoPlay)

        screen.tapRow("a01")
        // At the end auto-play counts down, then plays the next new or urgent message in the list.
        runUntil { started.size >= 2 && !ann.message("a04")!!.isNew }
        // Only the first two starts are compared, because auto-play may go on to later messages.
        assertEquals(listOf("a01", "a04"), started.take(2))
        assertFalse(ann.message("a01")!!.isNew)
        // The countdown shows the next message's sender number.
        assertTrue("From: 5550188008" in countdowns.first())
        // observeForever keeps an observer until it is removed, so both are detached here.
        MediaPlayerService.onMediaPlayStatus.removeObserver(player)
        MediaPlayerService.autoPlayStatusLiveData.removeObserver(autoPlay)

        val audio = app.getSystemService(AudioManager::class.java)
        val speaker = screen.findViewById<View>(R.id.action_bar_speaker_toggle)
        // The toggle is checked against the state before the click, so the test does not depend on
        // the speaker's starting state.
        val wasOn = audio.isSpeakerphoneOn
        speaker.performClick()
        assertEquals(!wasOn, audio.isSpeakerphoneOn)
        // The button's activated state must mirror the speakerphone.
        assertEquals(audio.isSpeakerphoneOn, speaker.isActivated)
    }

    @Test
    fun j6_contextMenuAndBulkBarMoveDeleteAndFlag() {
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }

        // Reads the stored unread count before the move, to compare after it.
        val unread = Helper.getSetting(screen, "new_messages_count", "0").toInt()
        screen.chooseFromContextMenu("a04", "Save")
        waitUntil { "a04" !in screen.shownIds }
        assertEquals("saved", ann.message("a04")!!.folder)
        // The unread a04 left the inbox, so the unread count drops by one.
        assertEquals(unread - 1, Helper.getSetting(screen, "new_messages_count", "0").toInt())
        // The saved counter must reach 7 after a04 joins that folder.
        assertEquals("7", screen.findViewById<TextView>(R.id.saved_count).text.toString())

        screen.chooseFromContextMenu("a07", "Mark Urgent")
        waitUntil { ann.message("a07")!!.urgent }
        // Once stored, the row shows the urgent badge.
        waitUntil { screen.row("a07").findViewById<View>(R.id.new_or_urgent).isShown }

        // Select switches the list to multi-select, where tapping a row selects it instead of
        // playing it.
        clickText(screen.window.decorView, "Select")
        screen.tapRow("a05")
        screen.tapRow("a06")
        // The bulk delete moves every selected message to "deleted" on the server.
        screen.click(R.id.btn_delete)
        waitUntil { screen.shownIds.none { it == "a05" || it == "a06" } }
        assertEquals(listOf("deleted", "deleted"), listOf("a05", "a06").map { ann.message(it)!!.folder })

        screen.tapRow("a08")
        screen.click(R.id.btn_more)
        val more = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's click listener directly with the item titled "Mark Unread". first
        // throws if no item has that title.
        shadowOf(more).onMenuItemClickListener.onMenuItemClick(more.menu.children().first { it.title == "Mark Unread" })
        waitUntil { ann.message("a08")!!.isNew }
    }

    @Test
    fun j7_selectedMessagesAreForwardedToTheContactChosenInTheStrip() {
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }
        val bob = server.account("5555678")!!
        // The ids Bob's account already has, so only new arrivals are checked.
        val before = bob.messages.map { it.uniqueId }

        clickText(screen.window.decorView, "Select")
        screen.tapRow("a01")
        screen.tapRow("a05")
        screen.click(R.id.btn_forward)
        // The strip offers the people Ann sent to last.
        val strip = screen.findViewById<RecyclerView>(R.id.rv_contacts)
        waitUntil { strip.children.any { "Bob Brown" in visibleTexts(it) } }
        // Clicks the strip entry whose texts include the contact's name.
        strip.children.first { "Bob Brown" in visibleTexts(it) }.performClick()
        screen.click(R.id.activityVoiceMailsSendButton)

        waitUntil { ShadowToast.getTextOfLatestToast() == "Messages were sent." }
        val arrived = bob.messages("inbox").filter { it.uniqueId !in before }
        // Two new messages must arrive, both from the signed-in account's number.
        assertEquals(listOf(ann.account_number, ann.account_number), arrived.map { it.from })
        // The forwarded messages carry the audio of a01 and a05, compared as a set because their
        // arrival order is not fixed.
        assertEquals(setOf(ann.message("a01")!!.audio, ann.message("a05")!!.audio), arrived.map { it.audio }.toSet())
    }

    @Test
    fun j8_replyToAPhoneOnlySenderOffersACallAndItsAvatarOpensCreateContact() {
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }

        // Tapping a04 expands its row, and the reply button appears only then.
        screen.tapRow("a04")
        waitUntil { screen.row("a04").findViewById<View>(R.id.btn_listview_reply).isShown }
        screen.row("a04").findViewById<View>(R.id.btn_listview_reply).performClick()
        // Replying to a sender known only by number shows a warning dialog that offers a call.
        val warning = ShadowDialog.getLatestDialog()
        assertTrue(visibleTexts(warning.window!!.decorView).contains(app.getString(R.string.only_phone)))
        clickText(warning.window!!.decorView, app.getString(R.string.call_number))
        val call = nextStartedActivity()
        // The call goes straight out as ACTION_CALL to a tel URI with the sender's number.
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:5550188008", call.dataString)

        // Tapping the contact area opens CreateContactActivity with task "from_vm" and the message
        // as JSON that includes the number.
        screen.row("a04").findViewById<View>(R.id.contact_text).performClick()
        val create = nextStartedActivity()
        assertEquals(CreateContactActivity::class.java.name, create.component!!.className)
        assertEquals("from_vm", create.getStringExtra("task"))
        assertTrue(create.getStringExtra("vm_json")!!.contains("5550188008"))
    }

    /**
     * Lists a Menu's items by index, in menu order.
     */
    private fun android.view.Menu.children() = (0 until size()).map { getItem(it) }
}
