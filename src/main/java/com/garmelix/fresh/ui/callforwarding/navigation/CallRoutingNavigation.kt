/*
 * Turns call routing navigation events into actions on the fragment.
 */
package com.garmelix.fresh.ui.callforwarding.navigation

import com.garmelix.fresh.ui.callforwarding.fragments.CallRoutingFragment
import com.garmelix.katemobile.Helper

fun CallRoutingFragment.navigationFun(): (CallRoutingNavEvents) -> Unit = {
    when (it) {
        // Home records a saved click, then finishes the host activity.
        CallRoutingNavEvents.Home -> {
            Helper.trackClick("call_forward.saved")
            requireActivity().finish()
        }
    }
}
