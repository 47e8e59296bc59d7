/*
 * Hosts the subscription-management screen with a fixed background colour. It registers itself
 * with KateMobile as the current activity while resumed and clears that on pause.
 */
package com.garmelix.fresh.ui.settings.subscription.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

class ManageSubscriptionActivity : AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		this.setContentView(R.layout.activity_manage_subscription)
		window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.r5_white_gallery)))
	}

	override fun onResume() {
		KateMobile.setCurrentActivity(this)
			super.onResume()
	}

	override fun onPause() {
		KateMobile.setCurrentActivity(null)
			super.onPause()
		// Sets a fade-in and fade-out animation for the transition under way as this activity
		// pauses.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
	}
}
