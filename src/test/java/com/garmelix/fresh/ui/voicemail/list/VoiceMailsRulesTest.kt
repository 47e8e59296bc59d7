/*
 * Tests the list's rules and error paths: the age-based delete confirmation, the mailbox limit
 * warning, confidential messages, text filters, a move the server refuses, a send with no contact,
 * and stored-value reads. Most tests sign in, wait for rows, act, then read the latest dialog
 * through shownDialog and texts, or check the server account. The last two tests call the app's
 * Koin repository and its Gson instance without opening any screen.
 */
package com.garmelix.fresh.ui.voicemail.list

import android.app.Dialog
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The rules and error paths under J4–J7: deleting, the mailbox limit, filtering, and refused or incomplete actions. */
@RunWith(RobolectricTestRunner::class)
class VoiceMailsRulesTest : VoiceMailsListHarness() {

    private fun shownDialog(): Dialog {
        // Polls until the latest dialog is showing, then returns it.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.texts() = visibleTexts(window!!.decorView)

    @Test
    fun aMessageTwoWeeksOldIsDeletedOnlyAfterConfirmingAndAYoungerOneAtOnce() {
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }
        clickText(screen.window.decorView, "Saved")
        waitUntil { "a20" in screen.shownIds }
        clickText(screen.window.decorView, "Select")

        screen.tapRow("a20") // 14 days old
        screen.click(R.id.btn_delete)
        // Choosing "do not delete" keeps a20 in saved, and the second try confirms the delete.
        clickText(shownDialog().window!!.decorView, app.getString(R.string.do_not_delete))
        assertEquals("saved", ann.message("a20")!!.folder)
        screen.click(R.id.btn_delete)
        clickText(shownDialog().window!!.decorView, app.getString(R.string.permanently_delete))
        waitUntil { "a20" !in screen.shownIds }
        assertEquals("deleted", ann.message("a20")!!.folder)

        // Keeps the last dialog so the test can show that deleting the younger a19 opens no new
        // one.
        val warning = ShadowDialog.getLatestDialog()
        screen.tapRow("a19") // 12 days old
        screen.click(R.id.btn_delete)
        waitUntil { "a19" !in screen.shownIds }
        assertEquals("deleted", ann.message("a19")!!.folder)
        assertTrue(warning === ShadowDialog.getLatestDialog())
    }

    @Test
    fun aMailboxAtNinetyPercentOfItsLimitIsWarnedAboutAfterSignIn() {
        ann.vm_limit = 20
        ann.messages("inbox").take(2).forEach { it.folder = "deleted" } // 12 in the inbox and 6 saved: 18 of 20, exactly 90%
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }
        // Only the start of the message is matched, so any text after it may vary.
        assertTrue(shownDialog().texts().any { it.startsWith("Your mailbox is at 18 of 20 allowed.") })
    }

    @Test
    fun aConfidentialMessageOffersOnlyDeleteWhichDestroysIt() {
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }
        // A confidential message's context menu offers only Delete and Cancel. It is dismissed so
        // the next call reads a fresh dialog.
        assertEquals(listOf("Delete", "Cancel"), screen.openContextMenu("a03"))
        ShadowDialog.getLatestDialog().dismiss()
        screen.chooseFromContextMenu("a03", "Delete")
        waitUntil { "a03" !in screen.shownIds }
        // The message is gone from the server altogether, not moved to the deleted folder.
        assertNull(ann.message("a03"))
    }

    @Test
    fun wordsFilterByNoteOrSenderName() {
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }
        screen.click(R.id.searchButton)
        waitUntil { screen.findViewById<android.view.View>(R.id.searchTextInputLayout).isShown }
        // Matches a02's note. The second search matches the sender name, and the expected set is
        // every inbox message from 5559999.
        screen.type(R.id.voiceMailsSearchEdit, "call back")
        waitUntil { screen.shownIds == listOf("a02") }
        screen.type(R.id.voiceMailsSearchEdit, "Carol")
        val fromCarol = ann.messages("inbox").filter { it.from == "5559999" }.map { it.uniqueId }.toSet()
        waitUntil { screen.shownIds.toSet() == fromCarol }
    }

    @Test
    fun aMoveTheServerRefusesShowsAnErrorAndTheMessageStays() {
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }
        ann.messages.removeIf { it.uniqueId == "a04" } // deleted meanwhile elsewhere
        screen.chooseFromContextMenu("a04", "Save")
        // Waits for an error dialog with a Dismiss button, then checks that the row is still
        // listed.
        waitUntil { ShadowDialog.getLatestDialog().let { it.isShowing && "Dismiss" in it.texts() } }
        assertTrue("a04" in screen.shownIds)
    }

    @Test
    fun sendingWithoutChoosingAContactIsRefused() {
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }
        // The sum of both accounts' messages must not change, so nothing was sent.
        val sent = ann.messages.size + server.account("5555678")!!.messages.size
        clickText(screen.window.decorView, "Select")
        screen.tapRow("a01")
        screen.click(R.id.btn_forward)
        screen.click(R.id.activityVoiceMailsSendButton)
        assertTrue(shownDialog().texts().contains("Please choose at least one contact."))
        assertEquals(sent, ann.messages.size + server.account("5555678")!!.messages.size)
    }

    /** In Turkish, "i" uppercases to a dotted "İ", which names no folder. */
    @Test
    @Config(qualifiers = "tr")
    fun theLastFolderIsTheInboxBeforeAnyIsStoredAndReadsUnderATurkishLocale() {
        // Reads the repository from Koin before any folder is stored and expects INBOX. Sign-in
        // must then still load rows under this locale.
        assertEquals(VoiceMailFolder.INBOX, runBlocking { GlobalContext.get().get<GetLastMessagesFolderRepository>().get() })
        val screen = signIn()
        waitUntil { screen.shownIds.isNotEmpty() }
    }

    @Test
    fun aMessageMarkedNewStaysNewThroughTheMessageDeserializer() {
        // The JSON field "new" must set isnew through the app's custom Gson.
        assertTrue(KateMobile.getInstance().custom_gson.fromJson("""{"uniqueId":"a01","new":true}""", MessageMetadata::class.java).isnew)
    }
}
