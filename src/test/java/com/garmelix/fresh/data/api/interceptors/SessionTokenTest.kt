package com.garmelix.fresh.data.api.interceptors

import android.view.View
import com.garmelix.fresh.ui.legacy.JUST_LOGGED_OUT
import com.garmelix.fresh.ui.legacy.MainActivity
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import replacement.server.Jwt
import replacement.server.ReplacementServer

/**
 * J38: the session JWT is renewed through the login service when the server refuses it (401/403; the call is
 * retried) and before a call once it is past half its life. J40: an OAuth token left by an old version is exchanged
 * for a JWT by the legacy background task. Each test restarts the app as a user reopens it.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTokenTest : AppHarness() {

    private val prefs get() = app.getSharedPreferences("MYPREFS", 0)
    private val refreshToken get() = Helper.getSetting(app, Helper.JWT_REFRESH_TOKEN_KEY, "")

    /** Signs Ann in through the form and the EULA, up to the start of the voicemail list. */
    private fun signedIn() {
        val form = launch()
        waitUntil { form.findViewById<View>(R.id.btn_login).hasOnClickListeners() }
        form.type(R.id.et_login, "ann@example.com")
        form.type(R.id.et_password, "ann123")
        form.click(R.id.btn_login)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Accept")
        nextStartedActivity()
    }

    /** Reopens the app: with saved tokens it signs in without the form and starts the voicemail list. */
    private fun reopen() {
        launch()
        assertEquals(VoiceMailsActivity::class.java.name, nextStartedActivity().component!!.className)
    }

    /**
     * What an old version left: its OAuth token and secret, the account, its accepted EULA and the server's
     * address (the connection check reads it); no JWT.
     */
    private fun leaveOAuthToken(token: String) {
        Helper.saveSetting(app, app.getString(R.string.oauth_access_token), token)
        Helper.saveSetting(app, app.getString(R.string.oauth_access_token_secret), "legacy-ann-secret")
        Helper.saveSetting(app, app.getString(R.string.kate_account_id), "5551234")
        Helper.saveSetting(app, "accountEULA", """{"5551234":"true"}""")
        Helper.saveSetting(app, "base_url", "https://api.example/v3/")
    }

    private fun setJwt(token: String) = prefs.edit().putString("JWT_ACCESS_TOKEN_KEY", token).commit()

    @Test
    fun aRefusedJwtIsRefreshedAndTheCallRetried() {
        signedIn()
        val oldRefreshToken = refreshToken
        // Well formed and young, but not signed by the server: it answers 401.
        setJwt(Jwt("another key".toByteArray()).mint("5551234"))

        reopen()

        assertEquals("5551234", ReplacementServer.jwt.verify(jwt))
        assertNotEquals(oldRefreshToken, refreshToken)
        assertTrue(server.refreshTokens.containsKey(refreshToken))
    }

    @Test
    fun aJwtPastHalfItsLifeIsRefreshedBeforeTheCall() {
        signedIn()
        val now = System.currentTimeMillis() / 1000
        val old = ReplacementServer.jwt.mint("5551234", lifetimeSeconds = 100_000, now = now - 60_000)
        setJwt(old)

        reopen()

        assertNotEquals(old, jwt)
        assertTrue(com.auth0.android.jwt.JWT(jwt).issuedAt!!.time / 1000 >= now)
    }

    @Test
    fun anOldOAuthTokenIsExchangedForAJwt() {
        leaveOAuthToken("legacy-ann-token")

        reopen()

        assertEquals("5551234", ReplacementServer.jwt.verify(jwt))
        assertTrue(server.refreshTokens.containsKey(refreshToken))
        assertEquals("", Helper.getSetting(app, app.getString(R.string.oauth_access_token), ""))
    }

    @Test
    fun anOldOAuthTokenThatTheExchangeRefusesEndsInTheLoginForm() {
        leaveOAuthToken("unknown to the server")

        launch()
        val next = nextStartedActivity()

        assertTrue(next.getBooleanExtra(JUST_LOGGED_OUT, false))
        val form = start<MainActivity>(next)
        waitUntil { form.findViewById<View>(R.id.btn_login).isShown }
    }

    @Test
    fun aRefusedRefreshTokenFallsBackToThePreviousOne() {
        signedIn()
        Helper.saveSetting(app, Helper.JWT_REFRESH_TOKEN_KEY, "unknown to the server")
        setJwt(Jwt("another key".toByteArray()).mint("5551234"))

        reopen()

        assertEquals("5551234", ReplacementServer.jwt.verify(jwt))
        assertTrue(server.refreshTokens.containsKey(refreshToken))
    }

    @Test
    fun whenNoRefreshTokenIsAcceptedTheUserIsLoggedOut() {
        signedIn()
        server.refreshTokens.clear()
        setJwt(Jwt("another key".toByteArray()).mint("5551234"))

        launch()
        val next = nextStartedActivity()

        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra(JUST_LOGGED_OUT, false))
        assertEquals("", Helper.getSetting(app, app.getString(R.string.kate_account_id), ""))
        val form = start<MainActivity>(next)
        assertTrue(form.findViewById<View>(R.id.btn_login).isShown)
    }
}
