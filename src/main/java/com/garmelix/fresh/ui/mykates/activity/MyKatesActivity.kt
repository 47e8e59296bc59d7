/*
 * Hosts the my-kates screen layout on a solid background color. It registers itself with
 * KateMobile as the current activity only while resumed.
 */
package com.garmelix.fresh.ui.mykates.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

class MyKatesActivity : AppCompatActivity() {

    override fun onCreate(starter: Bundle?) {
        super.onCreate(starter)
        setContentView(R.layout.activity_my_kates)

        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.r5_white_gallery)))

    }

    override fun onResume() {
        // Registered before super.onResume and cleared again in onPause.
        KateMobile.setCurrentActivity(this)
        super.onResume()
    }

    override fun onPause() {
        KateMobile.setCurrentActivity(null)
        super.onPause()
    }
}
