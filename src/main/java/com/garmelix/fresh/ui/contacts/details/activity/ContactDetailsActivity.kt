/*
 * Hosts the contact details navigation graph, starting it with the Bundle passed under the
 * "contact" extra, or shows a toast and finishes when that extra is missing. While resumed it is
 * registered with KateMobile as the current activity, and that registration is cleared again on
 * pause.
 */
package com.garmelix.fresh.ui.contacts.details.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

class ContactDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact_details_activity)

        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.r5_white_gallery)))

        val args = intent.getBundleExtra("contact")
        if (args == null) {
            Toast.makeText(this, "Contact you selected weren't created yet. Try again later", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The non-null assertion throws if the layout has no fragment with id nav_host_fragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.findNavController()
        navHostFragment.setGraph(R.navigation.contact_details_graph, args)
    }

    override fun onResume() {
        KateMobile.setCurrentActivity(this)
        super.onResume()
    }

    override fun onPause() {
        KateMobile.setCurrentActivity(null)
        super.onPause()
        // Called on every pause, so leaving this screen uses a fade in and fade out transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
