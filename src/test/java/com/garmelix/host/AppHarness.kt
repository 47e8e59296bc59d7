package com.garmelix.host

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.katemobile.KateMobileMediaPlayer
import com.garmelix.katemobile.R
import com.garmelix.mediaplayerservice.MediaPlayerService
import replacement.server.ReplacementServer
import java.time.Duration

/**
 * Base of the job tests: the replacement server runs, each test starts from a fresh server state, and the
 * app's activities are driven through their views. Koin is stopped after each test, because Robolectric
 * creates the Application (which starts Koin) again for the next one.
 */
abstract class AppHarness {

    protected val app: Application get() = ApplicationProvider.getApplicationContext()
    protected val server get() = ReplacementServer.state

    /** The main account of the seed data, as the server holds it. */
    protected val ann get() = server.account("5551234")!!

    /** The session's JWT as the app stores it ("" when signed out). */
    protected val jwt get() = app.getSharedPreferences("MYPREFS", 0).getString("JWT_ACCESS_TOKEN_KEY", "")!!

    @Before
    fun startServer() {
        // The user lets the app post notifications and record when it asks.
        shadowOf(app).grantPermissions(
            android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE
        )
        ReplacementServer.start()
        ReplacementServer.reset()
    }

    /**
     * androidx.startup runs ProcessLifecycleInitializer once per JVM, so ProcessLifecycleOwner follows the first
     * test's Application only (and the app starts MediaPlayerService only while it is STARTED). A device process
     * attaches it to its own Application, with no activity counted yet; a test that needs the service does that for
     * its one before it starts the app.
     */
    protected fun attachProcessLifecycle() {
        val owner = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        ProcessLifecycleOwner::class.java.getMethod("attach\$lifecycle_process_release", Context::class.java).invoke(owner, app)
    }

    /**
     * The player and MediaPlayerService's state live in statics, which outlive a test here (on a device the
     * process would end): they are stopped and released so the next test starts as a fresh process does.
     */
    @After
    fun stopApp() {
        mediaService?.destroy()
        MediaPlayerService.clearSong()
        KateMobileMediaPlayer.get(app).release()
        stopKoin()
    }

    /** MediaPlayerService, once the app has started it (see runUntil). */
    protected var mediaService: ServiceController<MediaPlayerService>? = null

    /**
     * Like waitUntil, but runs the main looper one task at a time and lets time pass while it is idle; as a device
     * does, the first start of MediaPlayerService creates it and each later start hands the running service its
     * intent (Robolectric only records the starts). Creating it runs the main looper until idle, which can play on
     * for a while (the player's thread moves the clock): observe events rather than poll for passing states.
     */
    protected fun runUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        var startId = 1
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            if (looper.isIdle) ShadowSystemClock.advanceBy(Duration.ofMillis(10)).also { Thread.sleep(2) } else looper.runOneTask()
            generateSequence { shadowOf(app).nextStartedService }
                .filter { it.component?.className == MediaPlayerService::class.java.name }
                .forEach { intent ->
                    mediaService?.get()?.onStartCommand(intent, 0, ++startId)
                        ?: run { mediaService = Robolectric.buildService(MediaPlayerService::class.java, intent).create().startCommand(0, 1) }
                }
        }
    }

    /** The activity that the launcher starts, as the manifest declares it. */
    protected fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    protected fun <T : Activity> start(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Pumps the main looper until the condition holds (background work posts back to it). A condition that
     * reads the server's state while the server changes it is asked again.
     */
    protected fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (try { condition() } catch (e: ConcurrentModificationException) { false }) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    /** Waits for the app to start another activity and returns the intent it used. */
    protected fun nextStartedActivity(): Intent {
        var intent: Intent? = null
        waitUntil { intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /**
     * Signs in through the login screen and accepts the EULA, as a user does after installing the app; returns the
     * voicemail list that the app starts then.
     */
    protected fun signIn(login: String = "ann@example.com", password: String = "ann123"): VoiceMailsActivity {
        val form = launch()
        waitUntil { form.findViewById<View>(R.id.btn_login).hasOnClickListeners() }
        form.type(R.id.et_login, login)
        form.type(R.id.et_password, password)
        form.click(R.id.btn_login)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Accept")
        return start(nextStartedActivity())
    }

    /** Clicks the enabled view that shows this text, waiting until there is one. */
    protected fun clickText(root: View, text: String) {
        fun find(v: View): View? {
            if (v is TextView && v.text.toString() == text && v.isShown) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        waitUntil { find(root)?.isEnabled == true }
        find(root)!!.performClick()
    }

    protected fun Activity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
    }

    /** Taps record, lets the microphone run, and taps it again to stop. */
    protected fun Activity.record(ms: Long) {
        click(R.id.new_vm_rec)
        pause(ms) // the record button ignores a second tap within 500 ms
        click(R.id.new_vm_rec)
    }

    /** Lets time pass, on the app's clock too (the screen drops taps that come too soon after another). */
    protected fun pause(ms: Long) {
        var now = System.currentTimeMillis()
        val end = now + ms
        while (now < end) {
            Thread.sleep(20)
            val then = now
            now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - then))
        }
    }

    protected fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
    }

    /** The texts a user sees on the screen, in layout order. */
    protected fun visibleTexts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return texts
    }
}
