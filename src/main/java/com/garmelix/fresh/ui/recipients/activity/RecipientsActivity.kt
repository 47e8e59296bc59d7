/*
 * Hosts the recipients navigation graph and tracks itself as KateMobile's current activity while
 * resumed. onCreate starts the graph with the intent's extras as arguments, and onPause clears the
 * current activity, so nothing is registered while paused.
 */
package com.garmelix.fresh.ui.recipients.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

class RecipientsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the nav host lookup below, because that fragment exists only after the
        // layout is inflated.
        setContentView(R.layout.activity_recipients)
        window.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    this,
                    R.color.r5_white_gallery
                )
            )
        )

        (supportFragmentManager.findFragmentById(R.id.activity_recipients_nav_host_fragment))!!
            .findNavController()
            .setGraph(R.navigation.recipients_graph, intent.extras)
    }

    override fun onResume() {
        KateMobile.setCurrentActivity(this)
        super.onResume()
    }

    override fun onPause() {
        KateMobile.setCurrentActivity(null)
        super.onPause()

        // Swaps the default transition for a fade when this screen is left.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
