package com.garmelix.fresh.ui.voicemail.details

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AbsListView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garmelix.fresh.ui.voicemail.details.activity.VoiceMailDetailsActivity
import com.garmelix.fresh.ui.voicemail.details.fragments.VoiceMailDetailsFragment
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowViewRootImpl
import replacement.server.Messages
import java.io.File
import java.util.concurrent.TimeUnit

/** The platform's retriever reads an MP3's duration from its frames; Robolectric's knows no files. */
@Implements(MediaMetadataRetriever::class)
class ShadowMp3Retriever {
    private var path: String? = null

    @Implementation fun setDataSource(path: String) { this.path = path }

    @Implementation fun extractMetadata(key: Int): String? = path?.takeIf { key == MediaMetadataRetriever.METADATA_KEY_DURATION }
        ?.let { (Messages.mp3Seconds(File(it).readBytes()) * 1000).toString() }

    @Implementation fun release() {}
}

/** Opens a voicemail's detail screen from the list as a user does, and walks its menus. */
abstract class DetailHarness : AppHarness() {

    /**
     * Waits as a device does: the main looper runs and the clock moves on with real time, so delayed work
     * (Picasso's delivery, the player's progress ticks, the screens' delayed posts) happens too.
     */
    protected fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    /**
     * Closes every screen left open, as a new process would start without them: the app keeps them in statics,
     * which outlive the test, and an open screen of one test would take the next test's events (AppHarness stops
     * and releases the player).
     */
    @After
    fun closeScreens() {
        // The monitor knows every activity, but not the steps run below (they bypass the instrumentation).
        val open = Stage.values().flatMap { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(it) }
        fun at(state: Lifecycle.State) = open.filter { (it as LifecycleOwner).lifecycle.currentState.isAtLeast(state) }
        at(Lifecycle.State.RESUMED).forEach { it.perform("performPause") }
        at(Lifecycle.State.STARTED).forEach { it.perform("performStop", false, "test over") }
        at(Lifecycle.State.CREATED).forEach { it.perform("performDestroy") }
    }

    /** Lets the given time pass. */
    protected fun pass(ms: Long) = try { waitFor(ms) { false } } catch (_: AssertionError) {}

    /** The list's row for this message (scrolled into view). */
    protected fun VoiceMailsActivity.row(id: String): View {
        val rv = findViewById<RecyclerView>(R.id.voiceMailActivityListView)
        val adapter = { rv.adapter as? KateMessageRecyclerViewAdapter }
        waitFor { adapter()?.currentList?.any { it.uniqueId == id } == true }
        val pos = adapter()!!.currentList.indexOfFirst { it.uniqueId == id }
        rv.scrollToPosition(pos)
        waitFor { rv.findViewHolderForAdapterPosition(pos) != null }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Taps the message in the list; the list is paused and stopped behind the detail screen as on a device
     * (Robolectric only records the start).
     */
    protected fun VoiceMailsActivity.openDetail(id: String): VoiceMailDetailsActivity {
        row(id).findViewById<View>(R.id.more).performClick()
        return cover(this, nextStartedActivity())
    }

    protected fun <T : Activity> cover(previous: Activity, intent: Intent): T {
        previous.perform("performPause")
        val next = start<T>(intent)
        previous.perform("performStop", false, "covered")
        // As on a device, the new screen's window is shown and has the focus (drop-downs open only then).
        next.window.decorView.viewRootImpl.dispatchAppVisibility(true)
        Shadow.extract<ShadowViewRootImpl>(next.window.decorView.viewRootImpl).callWindowFocusChanged(true)
        return next
    }

    /** Runs one of the framework's lifecycle steps on an activity, as the system does. */
    private fun Activity.perform(step: String, vararg args: Any) {
        Activity::class.java.declaredMethods.first { it.name == step && it.parameterCount == args.size }
            .apply { isAccessible = true }.invoke(this, *args)
        ShadowLooper.idleMainLooper()
    }

    /** The windows on the screen (activities, dialogs, pop-ups), newest last. */
    protected fun windows(): List<View> = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map { g.getRootView(it) } }

    /** Taps the row that shows this text in a list on the screen (a menu, a drop-down or a screen's list). */
    protected fun choose(text: String) {
        fun shows(v: View): Boolean = v.isShown && (v is TextView && v.text.toString() == text ||
            v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) })
        fun lists(v: View): List<AbsListView> =
            if (v is AbsListView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList()
        fun find() = windows().flatMap { lists(it) }.firstNotNullOfOrNull { l ->
            (0 until l.childCount).firstOrNull { shows(l.getChildAt(it)) }?.let { l to it }
        }
        waitFor { find() != null }
        val (list, child) = find()!!
        val position = list.firstVisiblePosition + child
        list.performItemClick(list.getChildAt(child), position, list.adapter.getItemId(position))
    }

    /** Presses Back on the detail screen; the list comes to the front again and receives its result. */
    protected fun VoiceMailDetailsActivity.backTo(list: VoiceMailsActivity) {
        findViewById<View>(R.id.action_bar_back).performClick()
        waitFor { isFinishing }
        list.perform("performRestart", true)
        shadowOf(list).receiveResult(intent, shadowOf(this).resultCode, shadowOf(this).resultIntent)
        list.perform("performResume", false, "back")
    }

    protected val VoiceMailDetailsActivity.pager get() = findViewById<ViewPager>(R.id.pager)

    /** The page shown now, once its data has loaded. */
    protected fun VoiceMailDetailsActivity.page(): VoiceMailDetailsFragment {
        fun current() = supportFragmentManager.fragments.filterIsInstance<VoiceMailDetailsFragment>()
            .firstOrNull { it.isResumed && it.view?.findViewById<View>(R.id.received_date)?.let { d -> (d as android.widget.TextView).text.isNotEmpty() } == true }
        waitFor { current() != null }
        return current()!!
    }

    /** Taps "more" and then the menu entry with this text. */
    protected fun VoiceMailDetailsActivity.menu(text: String) {
        findViewById<View>(R.id.more).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title.toString() == text }
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    }
}
