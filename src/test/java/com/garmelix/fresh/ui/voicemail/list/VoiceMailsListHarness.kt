/*
 * Gives the list tests helpers on any Activity: the list view, the ids its adapter shows, a row
 * found by message id, and the context menu. Before each test the process lifecycle is attached.
 * row scrolls first and waits until the row's view is attached, and the tap and context-menu
 * helpers build on it. The context menu is read from the latest dialog, which must be an
 * AlertDialog.
 */
package com.garmelix.fresh.ui.voicemail.list

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import org.junit.Before
import org.robolectric.shadows.ShadowDialog

/** Helpers of the voicemail list tests: rows by message id and the context menu. */
abstract class VoiceMailsListHarness : AppHarness() {

    @Before
    fun startProcessLifecycle() = attachProcessLifecycle()


    /**
     * Every helper finds the list by the same id, so it works on any activity with that layout.
     */
    protected val Activity.list get() = findViewById<RecyclerView>(R.id.voiceMailActivityListView)

    protected val Activity.shownIds get() = (list.adapter as KateMessageRecyclerViewAdapter).currentList.map { it.uniqueId }

    /** Scrolls the list to the message and returns its row. */
    protected fun Activity.row(id: String): View {
        val position = shownIds.indexOf(id)
        list.scrollToPosition(position)
        // Scrolling lays out rows later, so the helper waits until the holder's view is attached
        // before returning it.
        waitUntil { list.findViewHolderForAdapterPosition(position)?.itemView?.isAttachedToWindow == true }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun Activity.tapRow(id: String) = row(id).findViewById<View>(R.id.layoutRoot).performClick()

    /** Long-presses the row; returns the items of the context menu it opens. */
    protected fun Activity.openContextMenu(id: String): List<String> {
        row(id).findViewById<View>(R.id.layoutRoot).performLongClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Casts the latest dialog to AlertDialog and reads each item of its list adapter as a
        // string.
        val items = (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter
        return (0 until items.count).map { items.getItem(it).toString() }
    }

    protected fun Activity.chooseFromContextMenu(id: String, item: String) {
        val position = openContextMenu(id).indexOf(item)
        val menu = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Clicks the list item as a tap would, passing the item's view, position and id.
        menu.performItemClick(menu.getChildAt(position), position, menu.adapter.getItemId(position))
    }
}
