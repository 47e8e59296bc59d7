/*
 * Hosts the voicemail-creation navigation flow, handing the launching intent's extras to the graph
 * as its start arguments. While resumed it registers itself with KateMobile as the current
 * activity and clears that on pause. Later intents reaching the running instance go to the
 * state-saved view model instead of rebuilding the graph.
 */
package com.garmelix.fresh.ui.voicemail.create.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.garmelix.fresh.ui.voicemail.create.viewmodels.CreateVoiceMailViewModel
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import org.koin.androidx.viewmodel.ext.android.stateViewModel

class CreateVoiceMailActivity : AppCompatActivity(R.layout.activity_create_voice_mail) {

    private val viewModel: CreateVoiceMailViewModel by stateViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.r5_white_gallery)))

        setupNavGraph(intent.extras)
    }

    private fun setupNavGraph(args: Bundle?) {
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

        // The !! throws if the layout has no nav_host_fragment; this runs after super.onCreate has
        // inflated the layout, so the host exists.
        fragment!!.findNavController()
            .setGraph(R.navigation.create_voice_mail_graph, args)
    }

    override fun onResume() {
        KateMobile.setCurrentActivity(this)
        super.onResume()
    }

    override fun onPause() {
        KateMobile.setCurrentActivity(null)
        super.onPause()
        // Makes the transition away from this activity fade instead of using the default
        // animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    // Hide the navigation bar in sticky immersive mode
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Flags are applied only on focus gain; losing focus leaves them untouched.
        if (hasFocus) {
            setWindowDecorViewFlags()
        }
    }

    @Suppress("DEPRECATION")
    private fun setWindowDecorViewFlags() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The graph is not reset here, so the current navigation state survives while the view
        // model handles the new intent.
        viewModel.activityOnNewIntentCommand(intent)
    }

}
