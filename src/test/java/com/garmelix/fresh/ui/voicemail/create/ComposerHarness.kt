/*
 * Base class for compose-screen tests. Before each test it snapshots all seeded messages, moves
 * the clock on, grants a permission and installs a microphone that produces a 440 Hz sine in real
 * time at each recorder's sample rate. openComposer signs in and builds the compose activity. The
 * To-field helpers type text and pick suggestions, and the dialog helpers read the latest dialog.
 * added compares against the snapshot, so a test sees only the messages it caused.
 * ShadowMp3Retriever stands in for MediaMetadataRetriever and works out a duration by walking MP3
 * frame headers.
 */
package com.garmelix.fresh.ui.voicemail.create

import android.Manifest
import android.app.Activity
import android.media.MediaMetadataRetriever
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.garmelix.fresh.ui.voicemail.create.activity.CreateVoiceMailActivity
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.R
import com.garmelix.katemobile.contacts.Contact
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.shadows.ShadowSystemClock
import replacement.server.Message
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/**
 * The composer's side of the host: a microphone that hears a 440 Hz tone in real time, and the steps a user takes on
 * the compose screen (open it from the list, address it, record).
 */
abstract class ComposerHarness : AppHarness() {

    /**
     * Set by openComposer; reading it before that throws.
     */
    protected lateinit var composer: ActivityController<CreateVoiceMailActivity>
    /**
     * Filled in microphoneHearsATone before each test.
     */
    private lateinit var seeded: Set<Message>

    /** The messages this test added to the account's folder. */
    protected fun added(account: String, folder: String = "inbox") =
        server.account(account)!!.messages.filter { it.folder == folder && it !in seeded }

    @Before
    fun microphoneHearsATone() {
        // Every account's messages are included; a later message equal to a seeded one counts as
        // seeded.
        seeded = server.accounts.values.flatMap { it.messages }.toSet()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5)) // the phone has been on for a while
        // A normal permission: the system grants it when the app is installed.
        shadowOf(app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS)
        // The provider runs once per AudioRecord, so each recording gets its own sample counter n
        // starting at 0.
        ShadowAudioRecord.setSourceProvider { record ->
            var n = 0L
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInByteArray(b: ByteArray, off: Int, size: Int, blocking: Boolean): Int {
                    val rate = record.sampleRate
                    // Sleeps as long as the samples would last. For example, 3200 bytes at 16000
                    // Hz is 1600 samples, so the read takes 100 ms.
                    Thread.sleep(size / 2 * 1000L / rate)
                    val out = ByteBuffer.wrap(b, off, size).order(ByteOrder.LITTLE_ENDIAN)
                    // 16-bit samples at amplitude 3000. Because n keeps counting across reads, the
                    // wave's phase continues from one buffer to the next.
                    repeat(size / 2) { out.putShort((3000 * Math.sin(2 * Math.PI * 440 * n++ / rate)).toInt().toShort()) }
                    // Returns an even count; with an odd size the last byte is left untouched.
                    return size - size % 2
                }
            }
        }
    }

    /** Signs in as Ann and taps New on the voicemail list. */
    protected fun openComposer(): CreateVoiceMailActivity {
        signIn().findViewById<View>(R.id.new_vm).performClick()
        // Builds the activity from the intent the list started, so the test holds its controller.
        composer = Robolectric.buildActivity(CreateVoiceMailActivity::class.java, nextStartedActivity()).setup()
        return composer.get()
    }

    protected val Activity.to get() = findViewById<CustomTokenCompleteTextView>(R.id.new_vm_to)

    /** Types into the To field and taps the suggestion with this name. */
    protected fun Activity.pickSuggestion(typed: String, name: String) {
        // A down and up touch on the field, as a tap.
        to.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        to.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // Waits for the suggestion adapter's data before typing.
        waitUntil { to.contactTokenCompleteTextViewAdapter!!.hasData() }
        typeInTo(typed)
        val list = { ShadowListPopupWindow.getLatestListPopupWindow()?.listView }
        // Inflates row i through the adapter and reads the text of its name view.
        fun row(i: Int) = list()!!.adapter.getView(i, null, list()).findViewById<TextView>(R.id.name).text.toString()
        // Waits until the popup shows a row whose name matches exactly.
        waitUntil { to.isPopupShowing && list() != null && (0 until list()!!.adapter.count).any { row(it) == name } }
        val i = (0 until list()!!.adapter.count).first { row(it) == name }
        // Clicks that row's position.
        list()!!.performItemClick(null, i, i.toLong())
    }

    /** Types key by key, as a keyboard does (a comma ends an address). */
    protected fun Activity.typeInTo(text: String) = text.forEach { to.append(it.toString()) }

    /** The names the recipient tokens show. */
    protected val Activity.recipientNames
        get() = to.objects.map {
            // Each token type is mapped to its shown name; any other type falls back to toString.
            when (it) {
                is ContactResponse -> it.contactName
                is ContactGroupResponse -> it.name
                is Contact -> it.name
                else -> it.toString()
            }
        }

    /**
     * Expects a dialog to exist.
     */
    protected fun dialogRoot(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * Empty when there is no dialog or it is not showing.
     */
    protected fun dialogTexts(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { visibleTexts(it.window!!.decorView) }.orEmpty()

    protected fun waitForDialog(text: String) = try {
        waitUntil { text in dialogTexts() }
    } catch (e: AssertionError) {
        // The new error lists the texts shown at failure time.
        throw AssertionError("no dialog \"$text\"; showing: ${dialogTexts()}")
    }
}

/** The platform's retriever reads an MP3's duration from its frames; Robolectric's knows no files. */
@Implements(MediaMetadataRetriever::class)
class ShadowMp3Retriever {
    /**
     * Remains null until setDataSource runs, and extractMetadata then returns null.
     */
    private var path: String? = null

    @Implementation
    fun setDataSource(path: String) {
        this.path = path
    }

    @Implementation
    fun extractMetadata(key: Int): String? {
        // Only the duration key is answered.
        if (key != MediaMetadataRetriever.METADATA_KEY_DURATION) return null
        val b = File(path ?: return null).readBytes()
        // An ID3v2 tag is skipped by adding its 10-byte header to the sizes in bytes 6 to 9, seven
        // bits each. For example, bytes 0, 0, 2, 1 give 257, so scanning starts at 267.
        var i = if (b.size > 10 && String(b, 0, 3, Charsets.ISO_8859_1) == "ID3")
            10 + (b[6].toInt() shl 21 or (b[7].toInt() shl 14) or (b[8].toInt() shl 7) or b[9].toInt()) else 0
        var samples = 0L
        var rate = 0
        while (i + 3 < b.size) {
            // The first three header bytes are placed in the top 24 bits of h.
            val h = (b[i].toInt() and 0xff shl 24) or (b[i + 1].toInt() and 0xff shl 16) or (b[i + 2].toInt() and 0xff shl 8)
            // Version bits: 3 is MPEG-1, 2 is MPEG-2, 0 is MPEG-2.5 and 1 is reserved.
            val version = h ushr 19 and 3
            val bitrate = h ushr 12 and 15
            val rateIndex = h ushr 10 and 3
            // Rejects anything without the 11 sync bits, a reserved version, a layer other than
            // III, a free or bad bitrate, or a reserved rate; scanning then moves on one byte.
            if (h ushr 21 != 0x7ff || version == 1 || h ushr 17 and 3 != 1 || bitrate == 0 || bitrate == 15 || rateIndex == 3) {
                i++; continue
            }
            val mpeg1 = version == 3
            // Layer III bitrates in kbps: the first table is for MPEG-1, the second for MPEG-2 and
            // 2.5.
            val kbps = (if (mpeg1) intArrayOf(0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320)
                        else intArrayOf(0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160))[bitrate]
            // The base rate is halved for MPEG-2 and quartered for MPEG-2.5.
            rate = intArrayOf(44100, 48000, 32000)[rateIndex] / (if (mpeg1) 1 else if (version == 2) 2 else 4)
            // An MPEG-1 Layer III frame holds 1152 samples; the others hold 576.
            samples += if (mpeg1) 1152 else 576
            // Frame length plus the padding bit. For example, 128 kbps at 44100 Hz gives 144000 *
            // 128 / 44100 = 417, or 418 with padding.
            i += (if (mpeg1) 144000 else 72000) * kbps / rate + (h ushr 9 and 1)
        }
        // The rate of the last frame is used. For example, 100 MPEG-1 frames at 44100 Hz give
        // 115200 * 1000 / 44100 = 2612 ms.
        return if (rate == 0) null else (samples * 1000 / rate).toString()
    }
}
