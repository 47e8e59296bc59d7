/*
 * Robolectric tests for the screens reached from settings, each checked against the fake server's
 * account state. openFromSettings is the shared path: it grants permissions, signs in, taps the
 * profile picture, starts settings, waits for the storage line, taps one entry and starts the
 * screen that entry asked for. The audio tests install a ShadowAudioRecord source before opening a
 * screen, and quietMicrophone clears it after each test so that no source carries into the next
 * one. recordsAndUploads runs both recording screens through the same steps: play the served file,
 * record, send, then check the upload and play it again.
 */
package com.garmelix.fresh.ui.settings

import android.app.Activity
import android.content.Intent
import android.media.AudioRecord
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.R
import com.garmelix.mediaplayerservice.MediaPlayerServiceOld
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J29–J34: the screens the settings screen opens, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest : AppHarness() {

    /** The microphone hears a tone. */
    private val microphone = object : ShadowAudioRecord.AudioRecordSource {
        override fun readInByteArray(audio: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
            // The bytes follow a fixed pattern in -60..59 and are not all zero. For example, i = 0
            // gives -60 and i = 2 gives 74 % 120 - 60 = 14, so the upload check after the 44-byte
            // header finds sound.
            for (i in offset until offset + size) audio[i] = ((i * 37) % 120 - 60).toByte()
            // Each read takes at least 5 ms, so a recording loop advances with real time rather
            // than spinning.
            Thread.sleep(5)
            // Reports every requested byte as read.
            return size
        }
    }

    /**
     * Runs after every test, including the one that installs a failing source, so no source is
     * left behind.
     */
    @After
    fun quietMicrophone() = ShadowAudioRecord.clearSource()

    /** Signs in, opens settings from the profile picture and taps the entry with this id. */
    private fun openFromSettings(id: Int): Activity {
        // Granted before sign-in so that the permission checks on the opened screens pass.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.MODIFY_AUDIO_SETTINGS)
        signIn().click(R.id.profile_pic)
        val settings = start<Activity>(nextStartedActivity())
        // The storage line ends in "messages)", and its appearance is taken as settings having
        // loaded.
        waitUntil { visibleTexts(settings.window.decorView).any { it.endsWith("messages)") } }
        settings.click(id)
        // The caller's type parameter decides the activity type returned for the sub-screen.
        return start(nextStartedActivity())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show every forwarding number
    fun callRoutingShowsTheForwardingNumbersAndSavesEditsOnTheServer() {
        // The app accepts only numbers that are valid in the US (libphonenumber), which the seed's 555-01xx ones are not.
        listOf(ann.phone_settings.home, ann.phone_settings.office, ann.phone_settings.mobile)
            .forEachIndexed { i, phone -> phone.phone_number = "201555010$i" }
        // After the loop, home is 2015550100, office 2015550101 and mobile 2015550102.
        val routing = openFromSettings(R.id.call_rounting)
        val list = routing.findViewById<ListView>(R.id.listView)
        // One row per forwarding number.
        waitUntil { list.childCount == 3 }
        assertTrue(visibleTexts(list).containsAll(listOf("Home", "Office", "Mobile")))
        // Index 1 is Office, following the Home, Office, Mobile order checked above.
        val office = list.getChildAt(1)
        office.findViewById<EditText>(R.id.call_routing_number).setText("55501")
        // "55501" is not a valid number, so Save stays disabled.
        assertFalse(routing.findViewById<android.view.View>(R.id.save).isEnabled)
        office.findViewById<EditText>(R.id.call_routing_number).setText("2015550199")
        assertTrue(routing.findViewById<android.view.View>(R.id.save).isEnabled)
        // Toggles the office row's forwarding switch; the assertion below expects it to be on
        // after saving.
        office.findViewById<CompoundButton>(R.id.switch_enable_item_call_routing).performClick()
        routing.click(R.id.save)

        waitUntil { routing.isFinishing }
        // Only digits are compared, so formatting added on the way to the server does not matter.
        assertEquals("2015550199", ann.phone_settings.office.phone_number.filter { it.isDigit() })
        assertTrue(ann.phone_settings.office.transfer)
        // Home keeps the number set above, so only the edited row changed.
        assertEquals("2015550100", ann.phone_settings.home.phone_number.filter { it.isDigit() })
    }

    @Test
    fun choosingASampleRateTestsItAndKeepsItAsTheDefault() {
        ShadowAudioRecord.setSource(microphone)
        val rates = openFromSettings(R.id.select_sample_rate)
        // 44.1 kHz is checked once the screen has loaded, as the default.
        waitUntil { rates.findViewById<CompoundButton>(R.id.selectSampleRate441Khz).isChecked }
        rates.click(R.id.selectSampleRate2005Khz)
        waitUntil { rates.isFinishing }

        // A new instance of the same screen class shows that the chosen rate was kept.
        val again = start<Activity>(Intent(app, rates.javaClass))
        waitUntil { again.findViewById<CompoundButton>(R.id.selectSampleRate2005Khz).isChecked }
    }

    @Test
    fun aRateTheMicrophoneCannotRecordIsRefusedAndTheDefaultStays() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Every read fails, so the rate test on tap cannot succeed.
            override fun readInByteArray(audio: ByteArray, offset: Int, size: Int, blocking: Boolean) = AudioRecord.ERROR_INVALID_OPERATION
        })
        val rates = openFromSettings(R.id.select_sample_rate)
        rates.click(R.id.selectSampleRate2005Khz)

        waitUntil { ShadowToast.getTextOfLatestToast() == "This sample rate is not supported on this device." }
        // The previous default is checked again, and the screen stays open.
        waitUntil { rates.findViewById<CompoundButton>(R.id.selectSampleRate441Khz).isChecked }
        assertFalse(rates.isFinishing)
    }

    @Test
    fun aClosureRequestWithAChosenReasonIsRecordedAndItsAnswerShows() {
        val screen = openFromSettings(R.id.manageSubscription)
        val reasons = screen.findViewById<Spinner>(R.id.subscriptionClosureReasonMenu)
        // The spinner is filled once it holds one entry per server closure reason.
        waitUntil { reasons.adapter?.count == server.closureReasons.size }
        // The second reason; the assertion below expects its code to be "usage".
        reasons.setSelection(1)
        screen.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.subscriptionClosureReasonComment).editText!!.setText("Too few calls")
        screen.click(R.id.subscriptionRequestClosureButton)
        clickText(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView, "Confirm")

        waitUntil { server.closureRequests.isNotEmpty() }
        val request = server.closureRequests.single()
        // Comparing pairs checks the code and the comment in a single assertion.
        assertEquals("usage" to "Too few calls", request.reasonCode to request.comment)
        // The answer dialog shows the message the server stored with the request.
        waitUntil { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message?.toString() == request.message }
    }

    /** Taps play and returns the bytes of the file the app hands its player. */
    private fun Activity.played(): ByteArray {
        waitUntil { findViewById<android.view.View>(R.id.play).isShown }
        // Each call removes one recorded service start, so the loop drains older ones and the next
        // start read belongs to play.
        while (shadowOf(app).nextStartedService != null) Unit
        click(R.id.play)
        val play = shadowOf(app).nextStartedService
        // The player service must be started with the PLAY action and the file path in the "file"
        // extra.
        assertEquals(MediaPlayerServiceOld.PLAY, play.action)
        return File(play.getStringExtra("file")!!).readBytes()
    }

    /**
     * entry is the settings id to tap; served reads the account's current file key on the server.
     */
    private fun recordsAndUploads(entry: Int, served: () -> String?) {
        ShadowAudioRecord.setSource(microphone)
        // The account must already have a recording, which becomes the baseline.
        val before = served()!!
        val screen = openFromSettings(entry)
        // Before recording, the player gets exactly the served file's bytes.
        assertArrayEquals(server.files[before], screen.played())

        // The first tap starts recording and the second, 300 ms later, stops it.
        screen.click(R.id.rec)
        Thread.sleep(300)
        screen.click(R.id.rec)
        screen.click(R.id.send_feedback)
        // Waits for both a new file key and the confirmation toast.
        waitUntil { served() != before && ShadowToast.getTextOfLatestToast() == "Recording Saved!" }
        val uploaded = server.files[served()]!!
        // The upload must begin with a RIFF header.
        assertEquals("RIFF", String(uploaded, 0, 4))
        // Bytes after the 44-byte header must hold non-zero samples from the microphone pattern.
        assertTrue(uploaded.drop(44).any { it != 0.toByte() })
        // Reopening the screen with its original intent must play the new upload.
        assertArrayEquals(uploaded, start<Activity>(screen.intent).played())
    }

    /**
     * Greeting variant of the shared record-and-upload flow.
     */
    @Test
    fun theGreetingPlaysAndANewRecordingIsUploaded() = recordsAndUploads(R.id.vm_greeting) { ann.greeting }

    /**
     * Spoken-name variant of the shared flow.
     */
    @Test
    fun theSpokenNamePlaysAndANewRecordingIsUploaded() = recordsAndUploads(R.id.name_record) { ann.name_recording }

    @Test
    fun supportChatOpensWithTheAccountsVariables() {
        val chat = openFromSettings(R.id.settings_support_chat)
        waitUntil { visibleTexts(chat.window.decorView).contains("Connected") }
        val texts = visibleTexts(chat.window.decorView).joinToString("\n")
        // The joined texts are the failure message, so a miss shows what the chat displayed.
        assertTrue(texts, texts.contains("accountNumber: 5551234"))
        assertTrue(texts, texts.contains("Name: Ann  Lee"))
    }
}
