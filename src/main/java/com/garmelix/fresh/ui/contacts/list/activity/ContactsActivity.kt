/*
 * Shows the contact list screen: onCreate inflates the layout that holds the fragment and fills
 * the window with one color, and KateMobile's current activity points here only from onResume to
 * onPause.
 */
package com.garmelix.fresh.ui.contacts.list.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import com.garmelix.katemobile.databinding.ActivityContactsBinding

/**
 * Hosts ContactsFragment, the account's contact list (its layout names the fragment).
 */
class ContactsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityContactsBinding.inflate(layoutInflater).root)

        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.r5_white_gallery)))
    }

    override fun onResume() {
        KateMobile.setCurrentActivity(this)
        super.onResume()
    }

    override fun onPause() {
        // Android pauses this screen before it resumes the next one, so clearing here cannot wipe
        // out the next screen's own setCurrentActivity.
        KateMobile.setCurrentActivity(null)
        super.onPause()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
