/*
 * Maps navigation events to actions: Back finishes the host activity, and any other event does
 * nothing.
 */
package com.garmelix.fresh.ui.mykates.navigation

import com.garmelix.fresh.ui.mykates.fragments.MyKatesFragment

fun MyKatesFragment.navigationFun(): ((MyKatesNavEvents) -> Unit) {
    return { navEvents ->
        if (navEvents == MyKatesNavEvents.Back)
            requireActivity().finish()
    }
}
