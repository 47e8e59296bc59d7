/*
 * Robolectric tests for the settings screen itself: the account details it shows, switches kept on
 * the server and locally, the log viewer, the profile photo flow, and log out. openSettings signs
 * in, Ann by default, taps the profile picture and waits for the storage line. The photo test
 * hands chooser and crop results back by hand through receiveResult. Both log-out tests end in the
 * same check: no token key remains in preferences and a fresh launch shows the login form.
 */
package com.garmelix.fresh.ui.settings

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.CompoundButton
import androidx.appcompat.widget.PopupMenu
import com.garmelix.fresh.ui.settings.list.activity.SettingsActivity
import com.garmelix.fresh.ui.settings.list.fragment.FileViewMenuItemClickListener
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** J26–J28: the settings screen, the profile photo and log out, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppHarness() {

    /**
     * Any login and password pair can be passed; Bob's is used for the account without push.
     */
    private fun openSettings(login: String = "ann@example.com", password: String = "ann123"): Activity {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        signIn(login, password).click(R.id.profile_pic)
        val settings = start<Activity>(nextStartedActivity())
        waitUntil { visibleTexts(settings.window.decorView).any { it.endsWith("messages)") } }
        return settings
    }

    private fun Activity.switch(id: Int) = findViewById<CompoundButton>(id)

    @Test
    fun theProfilePictureOpensSettingsWithTheAccountAndItsSwitchesAreKept() {
        val settings = openSettings()
        val texts = visibleTexts(settings.window.decorView)
        // The list of texts is the failure message.
        assertTrue(texts.toString(), texts.containsAll(listOf("Ann Lee", "+15550100000", "1.0")))
        assertTrue(texts.any { it.startsWith("This app is covered by U.S. Patents") })
        val count = ann.messages.count { it.folder != "sent" }
        // Sent messages are excluded, and integer division rounds down. For example, 7 of 30
        // messages gives 700 / 30 = 23, so "23% of your storage is used (7 of 30 messages)".
        assertTrue(texts.contains("${count * 100 / ann.vm_limit}% of your storage is used ($count of ${ann.vm_limit} messages)"))

        settings.switch(R.id.notify_receive_switch).performClick()
        // Turning notifications off sets push.enabled to 0 on the server, while sound and vibrate
        // stay 1.
        waitUntil { ann.mobile.push.enabled == 0 }
        assertEquals(listOf(1, 1), listOf(ann.mobile.push.sound, ann.mobile.push.vibrate))

        // The auto-play state is read before toggling, so the new instance can be checked for the
        // opposite value.
        val autoPlay = settings.switch(R.id.auto_play_inbox_switch).isChecked
        settings.switch(R.id.auto_play_inbox_switch).performClick()
        settings.switch(R.id.open_to_new_messages).performClick()
        val again = start<Activity>(Intent(app, SettingsActivity::class.java))
        assertEquals(!autoPlay, again.switch(R.id.auto_play_inbox_switch).isChecked)
        // The first screen's current state is the expected value, whatever the seed was.
        assertEquals(settings.switch(R.id.open_to_new_messages).isChecked, again.switch(R.id.open_to_new_messages).isChecked)

        again.click(R.id.show_logs)
        val logs = shadowOf(app).latestPopupWindow
        assertTrue(logs.isShowing)
        val items = (logs.contentView as ListView).adapter
        // The log popup lists exactly one file.
        assertEquals(listOf("katemobile.log"), List(items.count) { items.getItem(it).toString() })

        val log = File(app.filesDir, "logs/katemobile.log")
        // A menu item titled with the log's name is built and passed straight to the listener
        // together with the file array.
        val item = PopupMenu(again, again.findViewById(R.id.show_logs)).menu.add(0, 0, 0, log.name)
        FileViewMenuItemClickListener(arrayOf(log)).onMenuItemClick(item)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aPickedAndCroppedPictureBecomesTheProfilePhotoOnTheServer() {
        val settings = openSettings()
        settings.click(R.id.settings_profile_pic)
        val chooser = nextStartedActivity()
        // The picked image is written from the server's photo-1.jpg bytes.
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(server.files["photo-1.jpg"]!!) }
        // The chooser's result goes back to settings with the picked file's Uri.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        // Settings starts the crop screen next; its result code and intent are fed back unchanged.
        val cropRequest = nextStartedActivity()
        val crop = start<Activity>(cropRequest)
        crop.click(R.id.crop_pic)
        val cropped = shadowOf(crop).resultIntent
        shadowOf(settings).receiveResult(cropRequest, shadowOf(crop).resultCode, cropped)

        // Waits for the photo key to move away from the seeded "profile-ann".
        waitUntil { ann.photo != "profile-ann" }
        // The server's stored photo must equal the cropped file byte for byte.
        assertArrayEquals(File(cropped.data!!.path!!).readBytes(), server.files[ann.photo + ".jpg"])
        // The drawable is read again on each call, since the shown image is replaced once loading
        // completes.
        val shown = { (settings.findViewById<ImageView>(R.id.settings_profile_pic).drawable as? BitmapDrawable)?.bitmap }
        // Robolectric's bitmap shadow records the path it was decoded from, which lets the test
        // compare the file on disk.
        waitUntil { shadowOf(shown()).createdFromPath != null }
        assertArrayEquals(server.files[ann.photo + ".jpg"], File(shadowOf(shown()).createdFromPath).readBytes())
    }

    @Test
    fun logOutSendsTrackingLogsOutUnregistersAndShowsTheEmptyLoginForm() {
        val settings = openSettings()
        // Ann has push registrations before logging out, so unregistering can be observed.
        assertTrue(server.registrations.isNotEmpty())
        settings.click(R.id.settings_log_out)

        val login = nextStartedActivity()
        // The login screen is told the user has just logged out.
        assertTrue(login.getBooleanExtra("just_logged_out", false))
        // Log out posts a click-tracking event naming settings.logout.
        assertTrue(server.trackingPosts.any { it.kind == "trackclick" && it.body.contains("settings.logout") })
        assertTrue(server.registrations.isEmpty())
        assertTrue(server.refreshTokens.isEmpty())
        val form = start<Activity>(login)
        waitUntil { form.findViewById<View>(R.id.btn_login).isShown }
        // Both login fields start empty.
        assertEquals("", form.findViewById<TextView>(R.id.et_login).text.toString())
        assertEquals("", form.findViewById<TextView>(R.id.et_password).text.toString())
        assertNoTokensAndTheNextStartShowsTheLoginForm()
    }

    @Test
    fun anAccountWithPushOffLogsOutToo() {
        val settings = openSettings("bob@example.com", "bob123")
        // Bob has no registrations, so log out runs without anything to unregister.
        assertTrue(server.registrations.isEmpty())
        settings.click(R.id.settings_log_out)

        assertTrue(nextStartedActivity().getBooleanExtra("just_logged_out", false))
        assertTrue(server.refreshTokens.isEmpty())
        assertNoTokensAndTheNextStartShowsTheLoginForm()
    }

    private fun assertNoTokensAndTheNextStartShowsTheLoginForm() {
        // Reads every key in the MYPREFS store; any key containing "token", in any case, fails the
        // test and the keys are listed.
        val prefs = app.getSharedPreferences("MYPREFS", 0).all.keys
        assertTrue(prefs.toString(), prefs.none { it.contains("token", ignoreCase = true) })
        // Starts the app afresh to see where it opens.
        val form = launch()
        waitUntil { form.findViewById<View>(R.id.btn_login)?.isShown == true }
    }
}
