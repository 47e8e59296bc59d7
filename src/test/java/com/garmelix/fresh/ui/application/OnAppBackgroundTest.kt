package com.garmelix.fresh.ui.application

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer
import java.time.Duration

/** J39: going to the background sends the collected click counts to the server. */
@RunWith(RobolectricTestRunner::class)
class OnAppBackgroundTest : AppHarness() {

    /**
     * On a device each start of the app is a new process, where androidx.startup attaches a new
     * ProcessLifecycleOwner to the new Application. Robolectric keeps both loaded from test to test, so after the
     * first test the owner still counts an earlier Application's screens and never sees this one's. This puts the
     * owner in a new process's state (the host could do it before Application.onCreate).
     */
    @Before
    fun newProcessLifecycle() {
        val owner = ProcessLifecycleOwner.get() as ProcessLifecycleOwner
        val type = ProcessLifecycleOwner::class.java
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
            type.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        val callbacks = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks")
            .apply { isAccessible = true }.get(app) as List<*>
        if (callbacks.none { it!!.javaClass.name.startsWith(type.name) }) {
            type.getMethod("attach\$lifecycle_process_release", Context::class.java).invoke(owner, app)
        }
        val current = KoinJavaComponent.get<OnAppBackground>(OnAppBackground::class.java)
        val observers = owner.lifecycle.javaClass.getDeclaredField("observerMap").apply { isAccessible = true }.get(owner.lifecycle)
        (observers as Iterable<*>).map { (it as Map.Entry<*, *>).key }.filter { it is OnAppBackground && it !== current }
            .forEach { owner.lifecycle.removeObserver(it as OnAppBackground) }
    }

    /** The user leaves the app: every screen on view pauses and stops, and the process lifecycle follows. */
    private fun goToBackground() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filter { it.application === app }.forEach {
            instrumentation.callActivityOnPause(it)
            instrumentation.callActivityOnStop(it)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The user comes back through the launcher; the app signs in with its saved tokens. */
    private fun comeBack() {
        launch()
        nextStartedActivity()
    }

    private fun clickPosts() = server.trackingPosts.filter { it.kind == "trackclick" }

    @Test
    fun theCountsAreSentOnGoingToTheBackgroundAndThenCleared() {
        signIn().click(R.id.profile_pic)

        goToBackground()
        waitUntil { clickPosts().size == 1 }
        assertTrue(clickPosts()[0].body.contains("\"settings.count\":1"))
        assertEquals("5551234", clickPosts()[0].account_number)

        comeBack()
        goToBackground()
        waitUntil { clickPosts().size == 2 }
        assertFalse(clickPosts()[1].body.contains("settings.count"))
    }

    @Test
    fun countsThatCouldNotBeSentGoWithTheNextUpload() {
        signIn().click(R.id.profile_pic)

        ReplacementServer.stop()
        goToBackground()
        Thread.sleep(1500)
        ReplacementServer.start()

        comeBack()
        goToBackground()
        waitUntil { clickPosts().isNotEmpty() }
        assertTrue(clickPosts().single().body.contains("\"settings.count\":1"))
    }
}
