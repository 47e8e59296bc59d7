package com.garmelix.fresh.ui.voicemail.list

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import com.garmelix.mediaplayerservice.MediaPlayerService
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Helpers of the voicemail list tests: rows by message id, the context menu, and a pump that starts services. */
abstract class VoiceMailsListHarness : AppHarness() {

    private val services = mutableListOf<ServiceController<MediaPlayerService>>()

    @Before
    fun startProcessLifecycle() = attachProcessLifecycle()

    @After
    fun stopServices() = services.forEach { it.destroy() }

    protected val Activity.list get() = findViewById<RecyclerView>(R.id.voiceMailActivityListView)

    protected val Activity.shownIds get() = (list.adapter as KateMessageRecyclerViewAdapter).currentList.map { it.uniqueId }

    /** Scrolls the list to the message and returns its row. */
    protected fun Activity.row(id: String): View {
        val position = shownIds.indexOf(id)
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position)?.itemView?.isAttachedToWindow == true }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun Activity.tapRow(id: String) = row(id).findViewById<View>(R.id.layoutRoot).performClick()

    /** Long-presses the row; returns the items of the context menu it opens. */
    protected fun Activity.openContextMenu(id: String): List<String> {
        row(id).findViewById<View>(R.id.layoutRoot).performLongClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val items = (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter
        return (0 until items.count).map { items.getItem(it).toString() }
    }

    protected fun Activity.chooseFromContextMenu(id: String, item: String) {
        val position = openContextMenu(id).indexOf(item)
        val menu = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        menu.performItemClick(menu.getChildAt(position), position, menu.adapter.getItemId(position))
    }

    /**
     * Like waitUntil, but runs the main looper one task at a time, lets time pass while it is idle, and creates
     * MediaPlayerService right after the task that starts it (as the device does; Robolectric only records the start).
     * Creating it runs the main looper until idle, which can play on for a while (the player's thread moves the clock):
     * observe events rather than poll for passing states.
     */
    protected fun runUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            if (looper.isIdle) ShadowSystemClock.advanceBy(Duration.ofMillis(10)).also { Thread.sleep(2) } else looper.runOneTask()
            generateSequence { shadowOf(app).nextStartedService }
                .filter { it.component?.className == MediaPlayerService::class.java.name }
                .forEach { services += Robolectric.buildService(MediaPlayerService::class.java, it).create().startCommand(0, 1) }
        }
    }
}
