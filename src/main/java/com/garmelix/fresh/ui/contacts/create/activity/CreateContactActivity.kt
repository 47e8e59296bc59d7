/*
 * Hosts the create-contact navigation graph and starts it with the extras from the launching
 * intent. It points KateMobile's current activity at this one only while it is resumed.
 */
package com.garmelix.fresh.ui.contacts.create.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

class CreateContactActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_create_contact)

        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.r5_white_gallery)))

        // Null when the intent has no extras; the start destination then receives no arguments.
        val activityId = intent.extras

        // The non-null assertion below fails if the layout has no fragment with this id.
        val navHostFragment = this.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

        //accepting the bundle here and passing it to the first fragment in the stack
        navHostFragment!!.findNavController().setGraph(R.navigation.createcontact_graph, activityId)

    }

    override fun onResume() {
        KateMobile.setCurrentActivity(this)
        super.onResume()
    }

    override fun onPause() {
        KateMobile.setCurrentActivity(null)
        super.onPause()

        // Applies fade animations to the transition away from this activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

    }



}
