/*
 * Tests the interactions feed that the voicemail list opens. openFeed taps the interactions button
 * and starts the captured intent. shown reads the text of each laid-out row, top first, and bold
 * returns the substrings covered by bold StyleSpans. The events come from the server account ann,
 * so each test first changes that state: it destroys a voicemail, seeds 40 events, or clears them
 * all. Then it checks the order of the rows, loading by scroll and pull-down, or the empty notice.
 */
package com.garmelix.fresh.ui.interaction.list

import android.app.Activity
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelix.fresh.ui.mykates.MyKatesHarness
import com.garmelix.fresh.ui.voicemail.tagged.activity.TaggedVoiceMailsActivity
import com.garmelix.katemobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J25: the interactions button of the list opens the account's events, read through AppSync. */
@RunWith(RobolectricTestRunner::class)
class InteractionsTest : MyKatesHarness() {

    private fun openFeed(list: Activity): Activity {
        list.click(R.id.interactionsButton)
        return start(nextStartedActivity())
    }

    /**
     * The feed is a RecyclerView, so shown only sees rows it has laid out, not every item of the
     * adapter.
     */
    private fun feed(screen: Activity): RecyclerView = screen.findViewById(R.id.fragmentInteractionsList)

    /** The rows the feed shows, top first. */
    private fun shown(screen: Activity): List<CharSequence> = feed(screen).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.interactionsItemText).text }
    }

    /**
     * The row text must be a Spanned; a plain String would fail the cast.
     */
    private fun bold(text: CharSequence) = (text as Spanned).let { s ->
        s.getSpans(0, s.length, StyleSpan::class.java).filter { it.style == Typeface.BOLD }
            .map { s.subSequence(s.getSpanStart(it), s.getSpanEnd(it)).toString() }
    }

    @Test
    fun whatTheUserDidShowsFirstWithItsNamesInBold() {
        val list = signIn()
        // The user deletes a confidential voicemail, which destroys it.
        val carol: TaggedVoiceMailsActivity = openRow(openDashboard(list), "#Carol Chen")
        // Carol Chen's tagged list holds 6 messages, as her "#Carol Chen 6" row on the dashboard
        // counts.
        waitUntil { carol.findViewById<RecyclerView>(R.id.taggedVoiceMailsListView).adapter!!.itemCount == 6 }
        // Select mode lets the tap on the first row below mark it for deletion.
        carol.click(R.id.select)
        val messages = carol.findViewById<RecyclerView>(R.id.taggedVoiceMailsListView)
        waitUntil { messages.findViewHolderForAdapterPosition(0) != null }
        messages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layoutRoot).performClick()
        carol.click(R.id.btn_delete)
        // Waits until the server no longer holds a03, the message just deleted.
        waitUntil { ann.message("a03") == null }

        val screen = openFeed(list)
        // 5 rows are the new destroy event plus the 4 events the account already had.
        waitUntil { shown(screen).size == 5 }
        val rows = shown(screen)
        // The date part is matched loosely, as a word, a number and any time, because it depends
        // on when the message was made.
        assertTrue(rows[0].toString(), rows[0].matches(Regex("The confidential voicemail from Carol Chen of \\w+ \\d+ at .+ was destroyed")))
        assertEquals(listOf("Carol Chen"), bold(rows[0]))
        assertTrue(rows[1].startsWith("Carol Chen listened to your voicemail")) // the newest of the earlier ones
        assertTrue(rows[4].startsWith("Bob Brown recalled"))
    }

    @Test
    fun scrollingLoadsTheNextPagesAndPullingDownShowsNewEvents() {
        val now = System.currentTimeMillis()
        // Event it is created at now - 60000 - it ms, so event 0 is the newest and shows first,
        // and event 39 is the oldest.
        repeat(40) { server.addEvent(ann, "read_receipt", "**Bob Brown** listened to voicemail $it", 0); ann.events.last().created = now - 60_000 - it }
        val screen = openFeed(signIn())
        // The first page is expected to hold at least 20 rows before any scrolling.
        waitUntil { feed(screen).adapter!!.itemCount >= 20 }
        assertEquals("Bob Brown listened to voicemail 0", shown(screen)[0].toString())

        // 44 is the 40 seeded events plus the account's 4 existing ones; each pass scrolls to the
        // last row so the next page loads.
        while (feed(screen).adapter!!.itemCount < 44) {
            feed(screen).scrollToPosition(feed(screen).adapter!!.itemCount - 1)
            // Lets the scroll listener and the page request run before the count is read again.
            elapse(300)
        }

        server.addEvent(ann, "message_recalled", "**Carol Chen** recalled a voicemail", 0)
        // The pull-down only refreshes when the list is at its top.
        feed(screen).scrollToPosition(0) // back at the top, the list can be pulled down
        elapse(300)
        pullToRefresh(screen.findViewById(R.id.fragmentInteractionsSwipeRefresh))
        // The event added after loading is the newest, so it appears first only once the refresh
        // has fetched it.
        waitUntil { shown(screen).firstOrNull()?.toString() == "Carol Chen recalled a voicemail" }
    }

    @Test
    fun anAccountWithoutEventsIsToldThereAreNone() {
        // Cleared on the server before the feed opens, so its first load finds nothing.
        ann.events.clear()
        val screen = openFeed(signIn())

        waitUntil { screen.findViewById<View>(R.id.fragmentInteractionsEmptyList).visibility == View.VISIBLE }
        assertEquals("No interactions yet", screen.findViewById<TextView>(R.id.fragmentInteractionsEmptyList).text)
    }
}
