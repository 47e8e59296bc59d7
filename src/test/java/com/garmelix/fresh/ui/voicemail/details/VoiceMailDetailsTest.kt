/*
 * Drives the voicemail detail screen end to end under Robolectric. Each test signs in through
 * DetailHarness, opens a message from the list, acts on the page, then polls the server-side
 * account (ann, server.account) and the list until the change shows there. Several tests change
 * the shared server data before signIn, so the app loads the changed data. ShadowMp3Retriever
 * takes over audio metadata reads, and SharedPictures answers the media store authority from
 * memory so a saved photo can be read back. openSentDetail reaches a sent message's detail through
 * three activity starts, each taken from the activity before it.
 */
package com.garmelix.fresh.ui.voicemail.details

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.ui.voicemail.details.activity.VoiceMailDetailsActivity
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import com.garmelix.katemobile.adapter.VoiceMailPagerAdapter
import com.garmelix.katemobile.tags.TagsTokenCompleteTextView
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView
import com.garmelix.mediaplayerservice.MediaPlayerService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import replacement.server.Recipient
import java.io.File

/** J9–J15, J42: a voicemail's detail screen, opened from the list, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMp3Retriever::class])
class VoiceMailDetailsTest : DetailHarness() {

    /**
     * Reads the list adapter's current ids in display order, so indexOf gives the row position
     * that the pager title counts from.
     */
    private val VoiceMailsActivity.ids
        get() = (findViewById<RecyclerView>(R.id.voiceMailActivityListView).adapter as KateMessageRecyclerViewAdapter).currentList.map { it.uniqueId }

    /** The messages the detail pages through. */
    private val VoiceMailDetailsActivity.keys get() = (pager.adapter as VoiceMailPagerAdapter).getKeys()

    /**
     * Reads a TextView's text by id as a plain string, so assertions compare strings rather than
     * CharSequences.
     */
    private fun VoiceMailDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun j9_theDetailShowsTheMessageAndPlaysItWithSeekSpeedAndSwipe() {
        // Bob's voicemail lasts 20 seconds: sixteen copies of a 1.25 s recording.
        server.files["long.mp3"] = (1..16).fold(ByteArray(0)) { all, _ -> all + server.files["msg-1.mp3"]!! }
        // The declared length of 20 matches the concatenated file, so the shown length and the
        // seek position agree: the middle of the bar is 10 s.
        ann.message("a01")!!.apply { audio = "long.mp3"; length = 20 }
        val list = signIn()
        val detail = list.openDetail("a01")
        val page = detail.page().requireView()
        val index = list.ids.indexOf("a01")
        // The title counts from 1: a message at list index 3 of 14 shows "4 of 14".
        assertEquals("${index + 1} of ${list.ids.size}", detail.text(com.chat.sdk.R.id.action_bar_title))
        assertTrue(visibleTexts(page).containsAll(listOf("Bob Brown", "Lunch tomorrow?")))
        assertTrue(page.findViewById<TextView>(R.id.received_date).text.startsWith("Sent "))
        assertEquals(listOf("#work"), page.findViewById<TagsTokenCompleteTextView>(R.id.editTags).objects)
        // The large photo loads asynchronously, so the test polls until the image view has a
        // drawable.
        waitFor { page.findViewById<ImageView>(R.id.vmPhotoLargeView).drawable != null }

        val play = detail.findViewById<View>(R.id.large_vm_play)
        play.performClick()
        // The play button is activated only once playback has started, so the length label is read
        // only after that.
        waitFor { play.isActivated }
        assertEquals("0:20", detail.text(R.id.mediaPlayerLength))

        detail.findViewById<View>(R.id.frame_audio_speed).performClick()
        choose("1.5x")
        assertEquals("1.5x", detail.text(R.id.tv_audio_speed))
        // The chosen speed is checked on the label and also on the service's static audioSpeed, so
        // the player takes it and not only the screen.
        assertEquals(1.5f, MediaPlayerService.audioSpeed)

        // Dragging the thumb to the middle goes on from there.
        val bar = detail.findViewById<SeekBar>(R.id.voiceMailDetailActivitySeekBar)
        // Pressing at 10% of the width, then moving and lifting at 50%, leaves the thumb at the
        // middle: 0.5 × 20 s = 10 s, shown as "00:10".
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0.1f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_UP to 0.5f)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, bar.width * x, bar.height / 2f, 0))
        }
        waitFor { detail.text(R.id.mediaPlayerPosition) == "00:10" }

        // A fake drag to the left by 60% of the pager's width turns the page. The wait then
        // requires the new page to hold the next id in list order, so the pager pages in list
        // order.
        detail.pager.apply { beginFakeDrag(); fakeDragBy(-width * 0.6f); endFakeDrag() }
        waitFor { detail.page().getVMID() == list.ids[index + 1] }
        // After one swipe the position in the title goes up by one and the total stays the same.
        assertEquals("${index + 2} of ${list.ids.size}", detail.text(com.chat.sdk.R.id.action_bar_title))
    }

    @Test
    fun j10_flagsAndMovesFromTheDetailReachTheServerAndTheList() {
        val list = signIn()
        val detail = list.openDetail("a01")
        detail.page()
        // The item is picked from the detail's options menu by its title.
        detail.menu("Mark Urgent")
        waitFor { ann.message("a01")!!.urgent }
        // Urgent is a flag, not a personal tag: the page refills its tags without sending one.
        pass(3000)
        assertEquals(listOf("#work"), ann.message("a01")!!.tags)
        assertFalse("#ImportantToMe" in ann.tag_names)
        detail.menu("Mark Unread")
        waitFor { ann.message("a01")!!.isNew }
        // The save button moves the message to the "saved" folder on the server.
        detail.findViewById<View>(R.id.save).performClick()
        waitFor { ann.message("a01")!!.folder == "saved" }
        // Once the app has stored the move, the next message takes its place.
        waitFor { "a01" !in detail.keys }
        // This id is read after a01 has left the pager, so it is the message that took a01's
        // place.
        val next = detail.page().getVMID()!!
        detail.findViewById<View>(R.id.delete).performClick()
        waitFor { ann.message(next)!!.folder == "deleted" }
        waitFor { next !in detail.keys }
        // Back on the list, both moved messages must be gone while other rows remain, so the list
        // was refreshed rather than emptied.
        detail.backTo(list)
        waitFor { "a01" !in list.ids && next !in list.ids && list.ids.isNotEmpty() }

        // A deleted voicemail that still has ten days to live can go back to the inbox.
        ann.message("a21")!!.expiration = System.currentTimeMillis() / 1000 + 10 * 86_400
        // Switches the list to the Deleted folder before opening a21 from it.
        list.findViewById<View>(R.id.deleted).performClick()
        val deleted = list.openDetail("a21")
        deleted.page()
        deleted.menu("Move to Inbox")
        waitFor { ann.message("a21")!!.folder == "inbox" }
    }

    @Test
    fun j11_anEditedNoteIsSavedAndShowsAgainAfterReopening() {
        val list = signIn()
        val detail = list.openDetail("a01")
        detail.page().requireView().findViewById<EditText>(R.id.editNote).setText("Lunch at noon")
        // The action bar's save sends the edited note, and the test waits for the server to hold
        // it.
        detail.findViewById<View>(R.id.action_bar_save).performClick()
        waitFor { ann.message("a01")!!.note == "Lunch at noon" }
        detail.backTo(list)

        // The reopened detail must show the note again.
        val again = list.openDetail("a01")
        assertEquals("Lunch at noon", again.page().requireView().findViewById<EditText>(R.id.editNote).text.toString())
    }

    @Test
    fun j12_aSuggestedHashtagIsAddedAndRemovedOnTheServer() {
        val detail = signIn().openDetail("a01")
        val tags = detail.page().requireView().findViewById<TagsTokenCompleteTextView>(R.id.editTags)
        tags.performClick()
        // The field's drop-down opens with all suggestions once they have loaded.
        waitFor { tags.isPopupShowing }
        "pro".forEach { tags.append(it.toString()) }
        choose("#project")
        val saving = detail.page().requireView().findViewById<View>(R.id.progressIndicator)
        // The wait covers both the server's tags and the hidden progress indicator, so the
        // backspace step does not race a save that is still running.
        waitFor { ann.message("a01")!!.tags == listOf("#work", "#project") && !saving.isShown }

        // Backspace takes the new tag off again.
        tags.setSelection(tags.text.length)
        // With the cursor at the end, the delete key removes the last token, which is the tag just
        // added.
        tags.onKeyDown(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        waitFor { ann.message("a01")!!.tags == listOf("#work") }
        assertEquals(listOf("#work"), tags.objects)
    }

    /** Opens Ann's sent voicemail from My Kates' "#Sent Items". */
    private fun openSentDetail(): VoiceMailDetailsActivity {
        // Signs in, goes through My Kates and the "#Sent Items" tag list, and opens the detail
        // from the first row's more button.
        val list = signIn()
        list.findViewById<View>(R.id.my_kates).performClick()
        // Each screen is taken from the intent the previous one started, so the activities stack
        // in the same order as on a device.
        val myKates = cover<android.app.Activity>(list, nextStartedActivity())
        choose("#Sent Items")
        val sent = cover<android.app.Activity>(myKates, nextStartedActivity())
        val rows = sent.findViewById<RecyclerView>(R.id.taggedVoiceMailsListView)
        // The first row is bound asynchronously, so the test waits for its view holder before
        // clicking.
        waitFor { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.more).performClick()
        // Calls page() so the detail's first page is ready before the caller uses it.
        return cover<VoiceMailDetailsActivity>(sent, nextStartedActivity()).also { it.page() }
    }

    @Test
    fun j13_recallingASentMessageTakesItFromItsRecipient() {
        val detail = openSentDetail()
        detail.menu("Recall Message")

        // The recall must remove b01 from the recipient account 5555678 on the server.
        waitFor { server.account("5555678")!!.message("b01") == null }
        waitFor { ShadowToast.getLatestToast() != null }
        // The toast uses a custom view, so its text is read from toastText. The count of 1 matches
        // the single recipient.
        assertEquals("Voicemail recalled from 1 recipient(s)", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toastText).text)
    }

    @Test
    fun j14_replyAndForwardOpenTheComposerFilledIn() {
        // Bob's message to Ann and Carol is the newest one.
        ann.message("a14")!!.timestamp = System.currentTimeMillis() / 1000
        val detail = signIn().openDetail("a14")
        val page = detail.page().requireView()
        // The reply-all row appears only after the page has loaded the recipients, so the test
        // waits for it before reading the names.
        waitFor { page.findViewById<View>(R.id.voiceMailDetailReplyAll).isShown }
        assertEquals("Ann Lee, Carol Chen", page.findViewById<TextView>(R.id.voiceMailDetailReplyAllNames).text.toString())

        // Clears pending started intents so nextStartedActivity returns the composer opened by
        // this click. It returns the recipient names (first and last name for
        // RecipientsForMessageItem, toString otherwise) and the visible texts. It finishes the
        // composer so the next call starts fresh.
        fun composerAfter(button: View): Pair<List<String>, List<String>> {
            shadowOf(app).clearNextStartedActivities()
            button.performClick()
            val composer = start<android.app.Activity>(nextStartedActivity())
            pass(2000)
            val to = composer.findViewById<CustomTokenCompleteTextView>(R.id.new_vm_to).objects.map {
                if (it is RecipientsForMessageItem) "${it.firstName} ${it.lastName}" else it.toString()
            }
            return to to visibleTexts(composer.window.decorView).also { composer.finish() }
        }
        val (replyTo, reply) = composerAfter(detail.findViewById(R.id.rep))
        assertEquals(listOf("Bob Brown"), replyTo)
        assertTrue("Team meeting moved" in reply)
        val (forwardTo, forward) = composerAfter(detail.findViewById(R.id.fwd))
        // Forwarding opens the composer with no recipients and carries only the message.
        assertEquals(listOf<String>(), forwardTo)
        assertTrue(forward.containsAll(listOf("Forward Message", "Team meeting moved")))
        // Reply-all goes to the sender and the other recipient. The signed-in account's own name,
        // listed on the page, is left out.
        assertEquals(listOf("Bob Brown", "Carol Chen"), composerAfter(page.findViewById(R.id.voiceMailDetailReplyAllButton)).first)
        val (forwardAllTo, forwardAll) = composerAfter(page.findViewById(R.id.voiceMailDetailForwardAllButton))
        assertEquals(listOf("Bob Brown", "Carol Chen"), forwardAllTo)
        assertTrue("Forward Message" in forwardAll)

        // A recorded reply-all reaches both and the screen reports success, not an error.
        val inboxSizes = { listOf("5555678", "5559999").map { server.account(it)!!.messages.size } }
        val before = inboxSizes()
        page.findViewById<View>(R.id.voiceMailDetailReplyAllButton).performClick()
        val replyAll = start<android.app.Activity>(nextStartedActivity())
        // Records 1.5 s, then waits 1.2 s before sending.
        replyAll.record(1500)
        pass(1200)
        replyAll.findViewById<View>(R.id.send_new_vm).performClick()
        // Each of the two accounts must gain exactly one message.
        waitFor { inboxSizes() == before.map { it + 1 } }
        pass(2000)
        // After two more seconds, no open window may show the sending error.
        assertFalse(windows().any { "Sorry, there was a problem sending your message." in visibleTexts(it) })
    }

    @Test
    fun j15_tappingTheTitleListsAllRecipients() {
        // Adds a second recipient to the sent message, so the list must show two names.
        ann.message("a25")!!.recipients += Recipient("5559999", "Carol", "Chen", "5559999")
        val detail = openSentDetail()
        // Tapping the number in the page's title opens the screen that lists the recipients.
        detail.page().requireView().findViewById<View>(R.id.phone_number).performClick()
        val recipients = cover<android.app.Activity>(detail, nextStartedActivity())
        waitFor { visibleTexts(recipients.window.decorView).containsAll(listOf("Bob Brown", "Carol Chen")) }
    }

    /** The device's media store for shared pictures (Robolectric has none): rows in memory, bytes in files. */
    class SharedPictures : ContentProvider() {
        /**
         * pending is mutable because the app clears it with an update after writing the bytes.
         */
        class Picture(val name: String, var pending: Int, val file: File)
        val pictures = mutableListOf<Picture>()
        /**
         * Row ids are 1-based positions in pictures: the first insert returns an id of 1, which
         * reads index 0.
         */
        private fun picture(uri: Uri) = pictures[ContentUris.parseId(uri).toInt() - 1]
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // Each insert makes a new temporary file. IS_PENDING defaults to 0 when not given, and
            // DISPLAY_NAME is read as given.
            pictures += Picture(values!!.getAsString(MediaStore.Images.Media.DISPLAY_NAME),
                values.getAsInteger(MediaStore.Images.Media.IS_PENDING) ?: 0, File.createTempFile("picture", ".jpg"))
            return ContentUris.withAppendedId(uri, pictures.size.toLong())
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(picture(uri).file, ParcelFileDescriptor.parseMode(mode))
        /**
         * Update changes only the pending flag of the row named by the uri. It ignores the
         * selection and always reports one row changed.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
            picture(uri).pending = values!!.getAsInteger(MediaStore.Images.Media.IS_PENDING)
            return 1
        }
        /**
         * The query and delete calls answer with no rows and no deletions.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun getType(uri: Uri) = "image/jpeg"
    }

    @Test
    fun j42_savingThePhotoPublishesItInTheSharedPictures() {
        // The provider is registered under MediaStore.AUTHORITY, so the app's MediaStore inserts
        // land here, and the returned instance is the one the test inspects.
        val store = Robolectric.setupContentProvider(SharedPictures::class.java, MediaStore.AUTHORITY)
        val detail = signIn().openDetail("a01")
        detail.page().requireView().findViewById<View>(R.id.iv_add_tags_notes).performClick()
        choose("Save image")

        // Waits until exactly one picture exists and its pending flag is back at 0, meaning the
        // app has written the bytes and published them.
        waitFor { store.pictures.singleOrNull()?.pending == 0 }
        val jpeg = store.pictures.single().file.readBytes()
        // Compares the first two bytes of the stored file with a fixed pair. copyOf(2) pads a
        // shorter file with zeros, so the check then fails.
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), jpeg.copyOf(2))
        // Saving the image leaves the detail screen open.
        assertFalse(detail.isFinishing)
    }
}
