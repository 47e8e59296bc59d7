/*
 * These tests drive the login form, the signed-in voicemail list and the settings screen through
 * their views, and check each intent the app starts for an outside page or app. The WWG button
 * starts a store URI when no launcher activity is registered for its package, and starts that
 * activity when the package manager resolves one. The server's mobile settings can hide the
 * button. Intents are read in the order the app started them, so the billing test skips the ones
 * that come before the intent it checks.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.garmelix.fresh.ui.legacy.MainActivity
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J41: the WWG button, the settings links and the login screen's reset and billing links open their pages or apps. */
@RunWith(RobolectricTestRunner::class)
class ExternalShortcutsTest : AppHarness() {

    /**
     * The wait ends on any visibility other than INVISIBLE, so GONE ends it as well as VISIBLE;
     * the hidden-button test depends on that.
     */
    private fun wwgButton(list: Activity): View {
        val button = list.findViewById<View>(R.id.actionBarWWGButton)
        waitUntil { button.visibility != View.INVISIBLE }
        return button
    }

    @Test
    fun theWwgButtonAndTheSettingsLinksOpenTheirPages() {
        val list = signIn()
        // No resolve info is registered in this test, so the click starts the store URI with
        // FLAG_ACTIVITY_NEW_TASK.
        wwgButton(list).performClick()
        val store = nextStartedActivity()
        assertEquals(Uri.parse("market://details?id=com.wwdb"), store.data)
        assertTrue(store.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        list.click(R.id.profile_pic)
        // The started intent is built into a real activity, so that its link views can be clicked.
        val settings = start<Activity>(nextStartedActivity())
        settings.click(R.id.installAlexaSkill)
        assertEquals(Uri.parse(app.getString(R.string.alexa_skill_invitation_url)), nextStartedActivity().data)
        settings.click(R.id.privacyPolicy)
        assertEquals(Uri.parse(app.getString(R.string.privacy_policy_url)), nextStartedActivity().data)
    }

    @Test
    fun theWwgButtonOpensTheInstalledApp() {
        val main = ActivityInfo().apply { packageName = "com.wwdb"; name = "com.wwdb.Main" }
        // Registers a launcher activity for the package, so the click starts that component
        // instead of the store page.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.wwdb"),
            ResolveInfo().apply { activityInfo = main })
        val list = signIn()
        wwgButton(list).performClick()
        assertEquals("com.wwdb.Main", nextStartedActivity().component!!.className)
    }

    @Test
    fun theWwgButtonIsHiddenWhenTheMobileSettingsSaySo() {
        // Changed on the server before signIn, so the list that sign-in opens shows the button as
        // GONE.
        server.account("5551234")!!.mobile.wwg_button = false
        val list = signIn()
        assertEquals(View.GONE, wwgButton(list).visibility)
    }

    @Test
    fun theForgotPasswordLinkOpensTheResetPage() {
        val form = launch()
        // The link's text is a Spanned; single() fails unless it holds exactly one URLSpan, and
        // that span's onClick starts the view intent.
        val link = form.findViewById<TextView>(R.id.password_reset_link)
        (link.text as Spanned).let { it.getSpans(0, it.length, URLSpan::class.java).single() }.onClick(link)
        assertEquals(Uri.parse(app.getString(R.string.url_reset_password)), nextStartedActivity().data)
    }

    @Test
    fun theBillingNoticeOpensTheBillingPage() {
        val list = signIn()
        // The account is locked after sign-in, so sign-in still succeeds and only the later
        // screens see the lock.
        server.account("5551234")!!.apply { locked = true; lock_reason = "billing locked" }
        list.click(R.id.profile_pic)
        start<Activity>(nextStartedActivity())

        var login = nextStartedActivity()
        // Intents that do not target MainActivity are skipped, including the ones the settings
        // screen started.
        while (login.component?.className != MainActivity::class.java.name) login = nextStartedActivity()
        start<Activity>(login)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val notice = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(app.getString(R.string.billing_was_locked), visibleTexts(notice).first())
        clickText(notice, app.getString(R.string.ok))
        var page = nextStartedActivity()
        // The first ACTION_VIEW intent started after OK must carry the billing page URI.
        while (page.action != Intent.ACTION_VIEW) page = nextStartedActivity()
        assertEquals(Uri.parse("https://billing.example"), page.data)
    }
}
