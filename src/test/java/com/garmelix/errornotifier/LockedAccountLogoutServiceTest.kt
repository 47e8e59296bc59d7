/*
 * Drives two paths from a server-side account lock to the login screen, starting each time from
 * the list activity that signIn returns. In the first path, reopening the inbox makes the list
 * start LockedAccountLogoutService with the lock notice in "error_notice". The test runs that
 * service itself, checks the notification on the logout channel and the cleared account id, and
 * then starts the notification's content intent. In the second path, a later request leads to a
 * MainActivity intent flagged "account locked", and that dialog's OK button opens a view intent
 * for the reset page.
 */
package com.garmelix.errornotifier

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.garmelix.fresh.ui.legacy.MainActivity
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J36: the server reports Ann's account locked while she uses the app. */
@RunWith(RobolectricTestRunner::class)
class LockedAccountLogoutServiceTest : AppHarness() {

    /**
     * Marks the server's account record locked in place; !! fails the test at once if the server
     * has no account under "5551234".
     */
    private fun lockAnn() = server.account("5551234")!!.apply { locked = true; lock_reason = "account locked" }

    /**
     * Waits for the latest dialog to show, then returns every text visible in its window; the
     * callers compare the whole list, so any extra visible text fails them.
     */
    private fun nextDialogTexts(): List<String> {
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    @Test
    fun aLockReportedToTheListPostsTheNoticeAndTappingItShowsTheLoginScreen() {
        val list = signIn()
        lockAnn()
        val notice = app.getString(R.string.account_was_locked)

        // The user opens the inbox again; the server refuses the list, and the list hands the notice to the service.
        list.click(R.id.inbox)
        var intent: Intent? = null
        // Each poll takes one intent off Robolectric's started-service queue, so other service
        // starts ahead of it are consumed and skipped until one names LockedAccountLogoutService.
        waitUntil { intent = shadowOf(app).nextStartedService; intent?.component?.className == LockedAccountLogoutService::class.java.name }
        assertEquals(notice, intent!!.getStringExtra("error_notice"))
        // Robolectric only records a service start and doesn't run the service, so the test builds
        // it with the captured intent and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(LockedAccountLogoutService::class.java, intent).create().startCommand(0, 1)

        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitUntil { shadowOf(nm).allNotifications.isNotEmpty() }
        // single fails on zero or on more than one notification on the logout channel, so a
        // repeated post is caught here.
        val shown = shadowOf(nm).allNotifications.single { it.channelId == "com.garmelix.katemobile.logout" }
        assertEquals(notice, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(notice, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The account's session is gone from the device.
        assertEquals("", Helper.getSetting(app, app.getString(R.string.kate_account_id), ""))

        // The content intent is a PendingIntent; its saved intent is the activity intent a tap
        // would launch, started here directly.
        val login = start<Activity>(shadowOf(shown.contentIntent).savedIntent)
        assertEquals(listOf(notice, "OK"), nextDialogTexts())
        assertTrue(login.findViewById<View>(R.id.btn_login).isShown)
    }

    @Test
    fun aLockReportedToAnyRequestOpensTheLoginScreenWhoseNoticeLeadsToTheResetPage() {
        val list = signIn()
        lockAnn()

        list.click(R.id.profile_pic)
        start<Activity>(nextStartedActivity())

        var intent = nextStartedActivity()
        // Discards earlier started activity intents until one targets MainActivity.
        while (intent.component?.className != MainActivity::class.java.name) intent = nextStartedActivity()
        assertTrue(intent.getBooleanExtra("account locked", false))
        val login = start<Activity>(intent)
        assertEquals(listOf(app.getString(R.string.account_was_locked), app.getString(R.string.ok)), nextDialogTexts())
        // Tapping OK may start several activities; the loop below discards them until an
        // ACTION_VIEW intent, whose data must be the reset address.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.ok))
        var page = nextStartedActivity()
        while (page.action != Intent.ACTION_VIEW) page = nextStartedActivity()
        assertEquals(Uri.parse("https://reset.example"), page.data)
        assertTrue(login.findViewById<View>(R.id.btn_login).isShown)
    }
}
