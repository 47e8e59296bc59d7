package com.garmelix.fresh.ui.legacy

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J1, J2: signing in with the login form, then accepting the EULA, opens the voicemail list. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : AppHarness() {

    private fun Activity.signIn(login: String, password: String) {
        waitUntil { findViewById<View>(R.id.btn_login).hasOnClickListeners() }
        type(R.id.et_login, login)
        type(R.id.et_password, password)
        click(R.id.btn_login)
    }

    @Test
    fun signInAndAcceptTheEulaOpensTheVoicemailList() {
        launch().signIn("ann@example.com", "ann123")

        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val eula = ShadowDialog.getLatestDialog()
        clickText(eula.window!!.decorView, "Accept")

        val next = nextStartedActivity()
        assertEquals(VoiceMailsActivity::class.java.name, next.component!!.className)
        assertTrue(server.account("5551234")!!.eulaAccepted)
    }

}
