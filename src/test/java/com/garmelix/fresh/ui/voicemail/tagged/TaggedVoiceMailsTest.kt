/*
 * These tests open a hashtag or view row from the My Kates dashboard and wait for its list to
 * reach an expected size. They then act on rows by position and check the result in the server's
 * copy of the seed account's messages. Row lookups wait for a view holder, because RecyclerView
 * binds rows on later looper passes. The process lifecycle is attached before each test so the app
 * can start MediaPlayerService. The auto-play test builds that service itself from the start the
 * app recorded.
 */
package com.garmelix.fresh.ui.voicemail.tagged

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelix.fresh.ui.mykates.MyKatesHarness
import com.garmelix.fresh.ui.voicemail.details.activity.VoiceMailDetailsActivity
import com.garmelix.fresh.ui.voicemail.tagged.activity.TaggedVoiceMailsActivity
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import com.garmelix.mediaplayerservice.MediaPlayerService
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J24: the voicemails of one view or hashtag, opened from My Kates, work as in the main list. */
@RunWith(RobolectricTestRunner::class)
class TaggedVoiceMailsTest : MyKatesHarness() {

    @Before
    fun startProcessLifecycle() = attachProcessLifecycle()

    private fun TaggedVoiceMailsActivity.list() = findViewById<RecyclerView>(R.id.taggedVoiceMailsListView)

    private fun TaggedVoiceMailsActivity.row(i: Int): View {
        waitUntil { list().findViewHolderForAdapterPosition(i) != null }
        return list().findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Times out after the default 20 s unless the adapter holds exactly count items.
     */
    private fun open(name: String, count: Int): TaggedVoiceMailsActivity =
        openRow<TaggedVoiceMailsActivity>(openDashboard(), name).also { waitUntil { it.list().adapter!!.itemCount == count } }

    private fun chooseMenuItem(text: String) {
        val lv = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // first throws if no menu item's text matches, which fails the test.
        val i = (0 until lv.adapter.count).first { lv.adapter.getItem(it).toString() == text }
        // performItemClick needs a row view, so getView builds one for position i; i is also
        // passed as the item id.
        lv.performItemClick(lv.adapter.getView(i, null, lv), i, i.toLong())
    }

    /** Starts the media service as the system does when the app asks for it. */
    private fun startMediaService() = elapseUntil {
        // Each pass takes the recorded service starts in order and drops those for other services.
        // The first MediaPlayerService start builds, creates and starts the service, and the
        // non-null result ends the loop.
        generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == MediaPlayerService::class.java.name }
            ?.let { mediaService = Robolectric.buildService(MediaPlayerService::class.java, it).create().startCommand(0, 1) } != null
    }

    @Test
    fun aHashtagListsItsVoicemailsThatPlayFlagMoveAndOpenTheirDetail() {
        val work = open("#work", 4)
        assertEquals("#work", work.findViewById<TextView>(com.chat.sdk.R.id.title).text)

        work.row(0).findViewById<View>(R.id.layoutRoot).performClick()
        // Tapping the row plays a01; the server then marks it not new.
        waitUntil { !ann.message("a01")!!.isNew }
        elapseUntil { MediaPlayerService.playing && MediaPlayerService.currentMessage?.uniqueId == "a01" }

        // The more button opens a dialog menu, whose items are picked by their label.
        work.row(0).findViewById<View>(R.id.btn_listview_more).performClick()
        chooseMenuItem("Mark Urgent")
        waitUntil { ann.message("a01")!!.urgent }
        work.row(0).findViewById<View>(R.id.btn_listview_more).performClick()
        chooseMenuItem("Save")
        waitUntil { ann.message("a01")!!.folder == "saved" }

        // The more view on row 1 starts the detail screen, with that row's message id (a08) as an
        // extra.
        work.row(1).findViewById<View>(R.id.more).performClick()
        val detail = nextStartedActivity()
        assertEquals(VoiceMailDetailsActivity::class.java.name, detail.component!!.className)
        assertEquals("a08", detail.getStringExtra("SELECTED_VOICE_MESSAGE_ID"))
    }

    @Test
    fun everySelectedVoicemailIsSaved() {
        val work = open("#work", 4)
        // In select mode, tapping a row selects it instead of playing it.
        work.click(R.id.select)
        work.row(0).findViewById<View>(R.id.layoutRoot).performClick()
        work.row(1).findViewById<View>(R.id.layoutRoot).performClick()
        work.click(R.id.btn_save)
        waitUntil { listOf("a01", "a08").all { ann.message(it)!!.folder == "saved" } }
    }

    @Test
    fun selectedVoicemailsAreForwardedToTheContactsPickedInTheStrip() {
        val work = open("#work", 4)
        work.click(R.id.select)
        work.row(1).findViewById<View>(R.id.layoutRoot).performClick()
        work.click(R.id.btn_forward)
        val strip = work.findViewById<RecyclerView>(R.id.rv_contacts)
        // The forward strip fills its contacts from the recipients of sent voicemails, so the wait
        // ends once the adapter has any.
        waitUntil { strip.adapter!!.itemCount > 0 }
        assertEquals(listOf("Bob Brown"), visibleTexts(strip)) // the recipient of the sent voicemails

        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        work.click(R.id.btn_send)

        waitUntil { ShadowToast.getTextOfLatestToast() == "Messages were sent" }
        // The forwarded copy is the first inbox message of account 5555678; its sender and audio
        // file are both checked.
        val forwarded = server.account("5555678")!!.messages("inbox").first()
        assertEquals(listOf("5551234", "msg-4.mp3"), listOf(forwarded.from, forwarded.audio))
    }

    @Test
    fun inAllUnreadTheNextUnreadVoicemailPlaysAfterTheCountdown() {
        // The setting is saved before the list opens.
        Helper.saveSetting(app, "Auto Play Inbox", true) // the settings switch the user turned on
        val unread = open("#All Unread", 5)
        unread.row(0).findViewById<View>(R.id.layoutRoot).performClick() // a03, confidential ones first
        // Robolectric only records the service start, so the service is created here before the
        // countdown can run.
        startMediaService()

        // The countdown dialog names the next unread message's sender; a02 plays after it.
        elapseUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.textViewFrom)?.text == "From: Sam Caller" }
        elapseUntil { MediaPlayerService.playing && MediaPlayerService.currentMessage?.uniqueId == "a02" }
        waitUntil { !ann.message("a02")!!.isNew }
    }
}
