/*
 * Hosts the group-creation flow: it inflates a layout holding a navigation host, tints the window
 * background and starts the create-groups navigation graph. The launching intent's extras are
 * passed to the graph. While resumed, the activity registers itself as the current activity on the
 * KateMobile singleton, and it clears that on pause.
 */
package com.garmelix.fresh.ui.groups.create.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

class CreateGroupsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_create_groups)

        window.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    this,
                    R.color.r5_white_gallery
                )
            )
        )

        val arguments = intent.extras

        // The !! throws if the layout has no fragment with this id.
        val host: Fragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!

        val navController: NavController = host.findNavController()

        // The intent extras become the arguments of the graph's start destination.
        navController.setGraph(R.navigation.creategroups_graph, arguments)

    }

    override fun onResume() {
        KateMobile.setCurrentActivity(this)
        super.onResume()
    }

    override fun onPause() {
        KateMobile.setCurrentActivity(null)
        super.onPause()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

}
