/*
 * Tests sign-in, the EULA and the notices for locked, billing-locked and closed accounts against
 * the replacement server. loginForm launches the app and waits until the form can be used, and
 * logIn types the credentials and taps the button. nextDialog waits for a showing dialog that is
 * not the one given. Its default is the latest dialog at the moment of the call, so tests pass an
 * older dialog themselves when the one they expect may already be up. Results are read from the
 * app's saved settings, from the next started activity and from the server's account and token
 * state.
 */
package com.garmelix.fresh.ui.legacy

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import replacement.server.ReplacementServer

/** J1 sign in or resume, J2 the EULA, J3 the notice of a locked, billing-locked or closed account. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : AppHarness() {

    /**
     * The login button gets its click listener only later, and a click before that would do
     * nothing.
     */
    private fun loginForm(): Activity = launch().also { form ->
        waitUntil { form.findViewById<View>(R.id.btn_login).hasOnClickListeners() }
    }

    private fun Activity.logIn(login: String, password: String) {
        type(R.id.et_login, login)
        type(R.id.et_password, password)
        click(R.id.btn_login)
    }

    /** The next dialog the app shows (not [old]), once it is showing. */
    private fun nextDialog(old: Dialog? = ShadowDialog.getLatestDialog()): Dialog {
        // The check uses identity (!==), so a dialog that was already there does not count, even
        // if it is still showing.
        waitUntil { ShadowDialog.getLatestDialog().let { it != null && it !== old && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.texts() = visibleTexts(window!!.decorView)

    private fun acceptEula(dialog: Dialog) = clickText(dialog.window!!.decorView, "Accept")

    @Test
    fun signingInLoadsTheAccountAndSettingsAndStartsTheVoicemailList() {
        val form = loginForm()
        form.logIn("ann@example.com", "ann123")
        // The EULA appears only after the credentials are accepted; accepting it starts the
        // voicemail list.
        acceptEula(nextDialog())

        assertEquals(VoiceMailsActivity::class.java.name, nextStartedActivity().component!!.className)
        assertEquals("Ann Lee", Helper.getSetting(app, app.getString(R.string.logged_in_as), ""))
        assertEquals("5551234", Helper.getSetting(app, app.getString(R.string.kate_account_id), ""))
        // MobileSettings is saved as one JSON string, so the limit is checked as a substring.
        assertTrue(Helper.getSetting(app, "MobileSettings", "").contains("\"voice_length_limit\":240"))
        assertTrue(form.isFinishing)
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndKeepsTheForm() {
        val form = loginForm()
        form.logIn("ann@example.com", "wrong")

        // The dialog's visible texts are the error message and its OK button.
        assertEquals(listOf("The credentials you provided are incorrect.", "OK"), nextDialog().texts())
        assertTrue(form.findViewById<View>(R.id.btn_login).isShown)
        assertTrue(shadowOf(app).nextStartedActivity == null)
    }

    @Test
    fun theThirdWrongPasswordOffersThePasswordReset() {
        val form = loginForm()
        repeat(2) {
            form.logIn("ann@example.com", "wrong")
            // The first two failures show only the error; the reset offer's button reads "Ok", and
            // contains is case-sensitive, so the error's "OK" does not match.
            assertFalse(nextDialog().texts().contains("Ok"))
        }
        form.logIn("ann@example.com", "wrong")
        val offer = nextDialog()
        assertEquals("Looks like you're having problems logging in, would you like to reset your password?", offer.texts().first())
        clickText(offer.window!!.decorView, "Ok")

        // Accepting the offer opens the reset address from the string resource.
        assertEquals(app.getString(R.string.url_reset_password), nextStartedActivity().dataString)
    }

    @Test
    fun aPinAccountShowsThePinFieldAndSignsInWithThePin() {
        val form = loginForm()
        form.logIn("carol@example.com", "carol123")
        // This login fits more than one account, so the app shows a notice and then the PIN field.
        assertEquals(app.getString(R.string.ambiguous_account_notice), nextDialog().texts().first())
        val pin = form.findViewById<View>(R.id.editTextPin)
        assertTrue(pin.isShown)

        // The notice is kept so that nextDialog(notice) below waits for the EULA instead of
        // returning the dismissed notice.
        val notice = ShadowDialog.getLatestDialog().apply { dismiss() }
        form.type(R.id.editTextPin, "4321")
        form.click(R.id.btn_login)
        acceptEula(nextDialog(notice))

        assertEquals(VoiceMailsActivity::class.java.name, nextStartedActivity().component!!.className)
        // The PIN picks account 5559999, and accepting the EULA marks that account on the server.
        assertTrue(server.account("5559999")!!.eulaAccepted)
    }

    @Test
    fun aSecondStartWithSavedTokensSignsInWithoutTheForm() {
        loginForm().logIn("ann@example.com", "ann123")
        acceptEula(nextDialog())
        // Consumes the list started by the first sign-in, so the next call returns what the second
        // launch starts.
        nextStartedActivity()

        val second = launch()
        val next = nextStartedActivity()

        assertEquals(VoiceMailsActivity::class.java.name, next.component!!.className)
        // With saved tokens the form's root view stays invisible while the app goes straight to
        // the list.
        assertEquals(View.INVISIBLE, second.findViewById<View>(R.id.mainActivityRootView).visibility)
    }

    @Test
    fun theEulaShownAtAFreshSignInLogsOutOnCancelAndGoesOnOnAccept() {
        val form = loginForm()
        form.logIn("ann@example.com", "ann123")
        val eula = nextDialog()
        clickText(eula.window!!.decorView, "Cancel")

        // Cancel signs out: the saved account id becomes empty.
        waitUntil { Helper.getSetting(app, app.getString(R.string.kate_account_id), "") == "" }
        assertFalse(eula.isShowing)
        assertEquals("", Helper.getSetting(app, app.getString(R.string.logged_in_as), ""))
        assertTrue(form.findViewById<View>(R.id.btn_login).isShown)
        assertFalse(server.account("5551234")!!.eulaAccepted)

        form.logIn("ann@example.com", "ann123")
        // The second sign-in shows the same EULA dialog instance again.
        waitUntil { eula.isShowing }
        acceptEula(eula)

        assertEquals(VoiceMailsActivity::class.java.name, nextStartedActivity().component!!.className)
        assertTrue(server.account("5551234")!!.eulaAccepted)

        // The logout that the Cancel started does not end this sign-in, on the device or on the server.
        runCatching { waitUntil(2_000) { false } }
        // The wait above always times out and runCatching drops the failure; it gives the logout
        // started by Cancel 2 seconds to land before the checks.
        assertEquals("5551234", Helper.getSetting(app, app.getString(R.string.kate_account_id), ""))
        assertTrue(jwt.isNotEmpty())
        // The server still holds a refresh token for the account, so the server side was not
        // signed out.
        assertTrue(server.refreshTokens.values.any { it.account_number == "5551234" })
    }

    @Test
    fun theEulaCancelledWhileTheServerIsUnreachableStillSignsOutOnTheDevice() {
        val form = loginForm()
        form.logIn("ann@example.com", "ann123")
        val eula = nextDialog()
        // Stopping the server before Cancel makes the logout request unable to reach it; the
        // device must clear its sign-in anyway.
        ReplacementServer.stop()
        clickText(eula.window!!.decorView, "Cancel")

        waitUntil { Helper.getSetting(app, app.getString(R.string.kate_account_id), "") == "" }
        // The server is started again before the assertions, so it runs again whether they pass or
        // not.
        ReplacementServer.start()
        assertEquals("", jwt)
        assertTrue(form.findViewById<View>(R.id.btn_login).isShown)
    }

    @Test
    fun aLockedBillingLockedOrClosedAccountShowsItsNotice() {
        val notices = mapOf(
            "dave@example.com" to R.string.account_was_locked,
            "erin@example.com" to R.string.billing_was_locked,
            "frank@example.com" to R.string.billing_was_closed,
        )
        for ((login, notice) in notices) {
            val form = loginForm()
            // Each password is the login's local part plus "123", e.g. "dave123".
            form.logIn(login, login.substringBefore('@') + "123")
            assertEquals(app.getString(notice), nextDialog().texts().first())
            assertTrue(form.findViewById<View>(R.id.btn_login).isShown)
            // Each form is finished so that the next pass gets a fresh form.
            form.finish()
        }
    }

    @Test
    fun anAccountLockedSinceTheLastSignInShowsItsNoticeSignedOutOnTheNextStart() {
        loginForm().logIn("ann@example.com", "ann123")
        acceptEula(nextDialog())
        nextStartedActivity()
        // The account is locked on the server after the tokens were saved, so the next start finds
        // it locked.
        server.account("5551234")!!.apply { locked = true; lock_reason = "billing locked" }

        launch()
        val notice = nextStartedActivity()
        // The started intent carries the BILLING_LOCKED_EXCEPTION flag, and the form opened from
        // it shows the notice.
        assertTrue(notice.getBooleanExtra(BILLING_LOCKED_EXCEPTION, false))
        // Taken before the form starts, so nextDialog only accepts the notice that the form then
        // shows.
        val before = ShadowDialog.getLatestDialog()
        val form = start<Activity>(notice)

        assertEquals(app.getString(R.string.billing_was_locked), nextDialog(before).texts().first())
        assertTrue(form.findViewById<View>(R.id.btn_login).isShown)
        // The saved account id is empty, so the next start is signed out.
        assertEquals("", Helper.getSetting(app, app.getString(R.string.kate_account_id), ""))
    }
}
