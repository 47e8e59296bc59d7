/*
 * Compose-screen tests that build on ComposerHarness's tone microphone, with ShadowMp3Retriever
 * installed through @Config. Each test opens the composer as Ann, addresses it, records and sends,
 * or triggers one of the screen's checks. The outcome is read from the server through added, which
 * returns only messages new in this test. answer runs a sub-screen the composer started and
 * returns its result.
 */
package com.garmelix.fresh.ui.voicemail.create

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioTrack
import java.io.File

/** J16: record and send a new voicemail, and the mistakes the compose screen checks for. */
@Config(shadows = [ShadowMp3Retriever::class])
@RunWith(RobolectricTestRunner::class)
class CreateVoiceMailTest : ComposerHarness() {

    /**
     * Only messages new in this test reach the account's inbox.
     */
    private fun inbox(account: String) = added(account)
    /**
     * New messages in the signed-in account's sent folder.
     */
    private fun sent() = added("5551234", "sent")

    /** Starts the activity the screen asked for, lets the user act on it, and hands its result back to the screen. */
    private fun Activity.answer(request: Intent, run: (Activity) -> Unit) {
        // Starts the requested screen, lets the test act on it, then returns that screen's result
        // code and intent.
        val other = start<Activity>(request)
        run(other)
        shadowOf(this).receiveResult(request, shadowOf(other).resultCode, shadowOf(other).resultIntent)
    }

    @Test
    fun newVoicemailWithNoteAndPhotoReachesEveryRecipientsInbox() {
        var played = 0
        // Adds up the audio bytes written to any AudioTrack, so playback can be observed.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> played += data.size }
        val screen = openComposer()
        screen.pickSuggestion("Bo", "Bob Brown")
        screen.pickSuggestion("Te", "Team")
        screen.typeInTo("zoe@example.net,")
        // The typed address shows as "zoe", the part before the at sign.
        assertEquals(listOf("Bob Brown", "Team", "zoe"), screen.recipientNames)

        screen.record(1500)
        // 1500 ms of recording shows as "0:01".
        assertEquals("0:01", screen.findViewById<TextView>(R.id.tv_duration).text.toString())
        screen.click(R.id.createVoiceMailPlayPauseButton)
        // Playback is done once audio was written and the play button is no longer activated.
        waitUntil { played > 0 && !screen.findViewById<View>(R.id.createVoiceMailPlayPauseButton).isActivated }

        screen.findViewById<EditText>(R.id.createVoiceMailNoteEditText).setText("Call me back")
        screen.click(R.id.createVoiceMailUrgentButton)
        // Photo: the camera screen's gallery button, a picture from the gallery, then the crop screen.
        screen.click(R.id.btn_add_photo)
        // The camera screen's gallery button leads to the gallery request.
        screen.answer(nextStartedActivity()) { it.click(R.id.select_image) }
        val picture = File(app.cacheDir, "beach.png").apply {
            // A 300 by 200 solid blue PNG stands in for the gallery picture.
            outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The gallery's result goes back to the composer with the picture's Uri.
        shadowOf(screen).receiveResult(nextStartedActivity(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        screen.answer(nextStartedActivity()) { it.click(R.id.crop_pic) }
        // The attached image becomes visible once the crop result arrives.
        waitUntil { screen.findViewById<View>(R.id.attachedExpandableImage).visibility == View.VISIBLE }

        screen.click(R.id.send_new_vm)
        waitForDialog("Success")

        // Each of these accounts must receive exactly one new message.
        for (account in listOf("5555678", "5559999")) {
            val m = inbox(account).single()
            assertEquals("Call me back", m.note)
            assertTrue(m.urgent && !m.confidential && m.photo != null)
            // The audio is over 10000 bytes and the photo is stored as a non-empty jpg.
            assertTrue(server.files[m.audio]!!.size > 10_000 && server.files["${m.photo}.jpg"]!!.isNotEmpty())
        }
        // The email recipient appears on the sent copy under its address.
        assertTrue(sent().single().recipients.any { it.kate_number == "zoe@example.net" })
        // Waits up to 6 seconds for the screen to close after success.
        waitUntil(6_000) { screen.isFinishing }
    }

    @Test
    fun aRecordingShorterThanASecondIsRefusedWhenItStops() {
        val screen = openComposer()
        screen.click(R.id.new_vm_rec)
        pause(600) // the record button ignores a second tap within 500 ms
        screen.click(R.id.new_vm_rec)
        waitForDialog("Message Too Short")
        // The dialog's body names the reason for refusal.
        assertTrue("The recording is too short. Please record a longer message." in dialogTexts())
    }

    @Test
    fun sendingNeedsRecipientsAndThenARecording() {
        val screen = openComposer()
        screen.click(R.id.send_new_vm)
        waitForDialog("You have not entered any recipients for this message")
        // Dismisses the first dialog so the next check shows its own.
        clickText(dialogRoot(), "Dismiss")

        screen.pickSuggestion("Bo", "Bob Brown")
        pause(1000) // the send button ignores a second tap within a second
        screen.click(R.id.send_new_vm)
        waitForDialog("You have not recorded a message to send")
        // Nothing was sent to Bob.
        assertTrue(inbox("5555678").isEmpty())
    }

    @Test
    fun aConfidentialMessageGoesOnlyToKateRecipientsOnceEmailsAreRemoved() {
        val screen = openComposer()
        screen.pickSuggestion("Bo", "Bob Brown")
        screen.typeInTo("zoe@example.net,")
        screen.record(1200)
        screen.click(R.id.createVoiceMailConfidentialButton)

        screen.click(R.id.send_new_vm)
        waitForDialog("Confidential messages cannot be sent to email recipients.")
        // Removing the emails leaves only the Kate recipient and sends nothing yet.
        clickText(dialogRoot(), "Remove Emails")
        waitUntil { screen.recipientNames == listOf("Bob Brown") }
        assertTrue(sent().isEmpty())

        // Waits past the send button's one-second lockout.
        pause(1000)
        screen.click(R.id.send_new_vm)
        waitForDialog("Success")
        assertTrue(inbox("5555678").single().confidential)
        // The sent copy lists only Bob's account.
        assertEquals(listOf("5555678"), sent().single().recipients.map { it.account_number })
    }

    @Test
    fun aSendTheServerRefusesShowsTheScreensMessageAndCanBeRetried() {
        val screen = openComposer()
        screen.pickSuggestion("Te", "Team")
        screen.record(1200)
        server.account("5551234")!!.groups.removeIf { it.name == "Team" } // deleted on another device meanwhile

        screen.click(R.id.send_new_vm)
        waitForDialog("Sorry, there was a problem sending your message.")
        // The send button is enabled again, so sending can be retried.
        assertTrue(screen.findViewById<View>(R.id.send_new_vm).isEnabled)
        // Nothing arrives in Bob's inbox or the sent folder.
        assertTrue(inbox("5555678").isEmpty() && sent().isEmpty())
    }

    @Test
    fun recordingStopsAtTheAccountsTimeLimit() {
        // Recording is limited to 2 seconds.
        server.account("5551234")!!.mobile.voice_length_limit = 2
        val screen = openComposer()
        screen.click(R.id.new_vm_rec)
        // 3.5 seconds is past the 2-second limit.
        pause(3500)
        assertFalse(screen.findViewById<View>(R.id.new_vm_rec).isActivated)
        // No recording time is left.
        assertEquals("0:00 left", screen.findViewById<TextView>(R.id.tv_time_left).text.toString())
    }

    @Test
    fun aRecordingThatCannotBeReadIsNotReportedAsTranscoded() {
        // A missing input file is reported as not transcoded.
        assertFalse(Helper.transcodeToMp3(File(app.cacheDir, "gone.raw"), File(app.cacheDir, "gone.mp3")))
    }
}
