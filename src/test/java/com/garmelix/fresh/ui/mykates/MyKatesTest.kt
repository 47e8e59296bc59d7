package com.garmelix.fresh.ui.mykates

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garmelix.errornotifier.LockedAccountLogoutService
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.MessageObjects.CollapsedViews
import com.garmelix.katemobile.MessageObjects.TagMessageIds
import com.garmelix.katemobile.MessageObjects.ViewMessageIds
import com.garmelix.katemobile.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Opens the My Kates dashboard and its lists as the user does; shared by the tag and interactions tests. */
abstract class MyKatesHarness : AppHarness() {

    /** Lets the app's clock run (player, countdowns, animations) while background work finishes. */
    protected fun elapse(ms: Long) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20)
    }

    protected fun elapseUntil(condition: () -> Boolean) = waitUntil { elapse(100); condition() }

    /**
     * Pulls the list down by its top edge and lets go, as a user does to refresh. The layout starts
     * its listener when the spinner's animation ends; Robolectric runs view animations without
     * telling the view they ended, so that one call is made here as the framework makes it.
     */
    protected fun pullToRefresh(layout: SwipeRefreshLayout) {
        val loc = IntArray(2).also { layout.getLocationInWindow(it) }
        fun send(action: Int, dy: Float) = layout.rootView.dispatchTouchEvent(
            MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, loc[0] + layout.width / 2f, loc[1] + 10f + dy, 0))
        send(MotionEvent.ACTION_DOWN, 0f)
        for (dy in 100..1000 step 100) send(MotionEvent.ACTION_MOVE, dy.toFloat())
        send(MotionEvent.ACTION_UP, 1000f)
        val spinner = (0 until layout.childCount).map { layout.getChildAt(it) }.first { it is ImageView }
        elapse(500)
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    protected fun openDashboard(list: Activity = signIn()): Activity {
        list.click(R.id.my_kates)
        val kates: Activity = start(nextStartedActivity())
        waitUntil { dashboard(kates).adapter?.isEmpty == false }
        return kates
    }

    private fun dashboard(kates: Activity): ListView = kates.findViewById(R.id.listView)

    /** The rows as the user reads them: headers, "name count" for views and tags, "N others". */
    protected fun rows(kates: Activity, lv: ListView = dashboard(kates)): List<String> =
        (0 until lv.adapter.count).map { i -> visibleTexts(lv.adapter.getView(i, null, lv)).joinToString(" ") }

    /** Taps the row of a view or tag (or of "N others") and returns the list it opens. */
    protected fun <T : Activity> openRow(kates: Activity, name: String, lv: ListView = dashboard(kates)): T {
        val i = rows(kates, lv).indexOfFirst { it == name || it.substringBeforeLast(' ') == name }
        lv.performItemClick(lv.adapter.getView(i, null, lv), i, i.toLong())
        return start(nextStartedActivity())
    }
}

/** J23: the My Kates dashboard, its favourites and its error paths. */
@RunWith(RobolectricTestRunner::class)
class MyKatesTest : MyKatesHarness() {

    @Test
    fun myKatesShowsViewsTagsAndSendersWithCountsAndPullToRefreshReloadsThem() {
        val kates = openDashboard()
        assertEquals(listOf("Smart Views", "#All Unread 5", "#Sent Items 1", "Personal Tags", "#work 4", "#todo 1",
            "#family 2", "1 others", "From Sender", "#Unknown Caller 4", "#Bob Brown 7", "#Carol Chen 6", "#Sam Caller 3"), rows(kates))

        ann.message("a07")!!.tags += "#work" // tagged meanwhile, e.g. on the web
        pullToRefresh(kates.findViewById(R.id.refresh_layout))

        waitUntil { "#work 5" in rows(kates) }
    }

    @Test
    fun theContactsAndTagsOpenedMostMoveUpAndStaySoWhenMyKatesIsOpenedAgain() {
        val list = signIn()
        val kates = openDashboard(list)
        repeat(2) { openRow<Activity>(kates, "#Sam Caller").finish() }
        openRow<Activity>(kates, "#Carol Chen").finish()
        fun openHidden(tag: String) {
            (kates.findViewById<ListView>(R.id.listView)).let { lv ->
                val i = (0 until lv.adapter.count).first { lv.adapter.getItem(it) is CollapsedViews }
                lv.performItemClick(lv.adapter.getView(i, null, lv), i, i.toLong())
            }
            val popup = ShadowDialog.getLatestDialog()
            openRow<Activity>(kates, tag, popup.findViewById(R.id.listView1)).finish()
            popup.cancel()
        }
        repeat(2) { openHidden("#project") }
        openRow<Activity>(kates, "#family").finish()
        elapse(1000) // the usage counts are written in the background
        kates.finish()

        val again = openDashboard(list)
        assertEquals(listOf("Personal Tags", "#work 4", "#todo 1", "#project 1", "1 others", "From Sender",
            "#Unknown Caller 4", "#Bob Brown 7", "#Sam Caller 3", "#Carol Chen 6"), rows(again).drop(3))
    }

    @Test
    fun anAccountWithNothingToListIsToldSo() {
        val list = signIn()
        ann.messages.clear()
        list.click(R.id.my_kates)
        val kates: Activity = start(nextStartedActivity())

        waitUntil { ShadowToast.getTextOfLatestToast() == "No tagged messages were found." }
        assertEquals(View.VISIBLE, kates.findViewById<View>(R.id.not_available).visibility)
    }

    @Test
    fun aLockedAccountIsSignedOutInsteadOfShownAnError() {
        val list = signIn()
        ann.locked = true; ann.lock_reason = "account locked"
        list.click(R.id.my_kates)
        start<Activity>(nextStartedActivity())

        waitUntil { generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == LockedAccountLogoutService::class.java.name } }
    }
}
