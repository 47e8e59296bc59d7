/*
 * Shows the call routing layout over a solid background color, and points KateMobile's current
 * activity at this one only while it is resumed.
 */
package com.garmelix.fresh.ui.callforwarding.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

/**
 *  Activity for fragments related to Call Routing settings.
 *
 */
class CallRoutingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.call_routing_activity)

        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.r5_white_gallery)))
    }

    override fun onResume() {
        // Set before super.onResume, which is where the hosted fragments resume.
        KateMobile.setCurrentActivity(this)
        super.onResume()
    }

    override fun onPause() {
        // Cleared on pause so a paused activity is never left registered.
        KateMobile.setCurrentActivity(null)
        super.onPause()

        // Applies fade animations to the transition away from this activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

    }

}
