/*
 * Pads the list screen's root layout with the system-bar insets, applied as margins, so its
 * content stays clear of the status and navigation bars. It also sets the status-bar appearance
 * through setLightStatusBar with false. Both steps run once, in onCreate, after the activity has
 * registered this object as a lifecycle observer.
 */
package com.garmelix.fresh.ui.voicemail.list.usecase

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.fresh.ui.widgets.setLightStatusBar
import com.garmelix.katemobile.R

class OnApplyMessageListInsets(
    private val activity: VoiceMailsActivity
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById<ConstraintLayout>(R.id.layoutRoot)) { view, windowInsets ->
            with(windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())) {
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    leftMargin = left
                    topMargin = top
                    rightMargin = right
                    bottomMargin = bottom
                }
            }
            // The insets are returned unconsumed, so child views such as the refresh layout can
            // still react to them.
            windowInsets
        }

        setLightStatusBar(activity.window, false)
    }
}
