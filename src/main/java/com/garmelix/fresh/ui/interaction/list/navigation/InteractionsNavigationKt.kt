/*
 * Maps interactions navigation events to fragment actions; Home finishes the hosting activity.
 */
package com.garmelix.fresh.ui.interaction.list.navigation

import com.garmelix.fresh.ui.interaction.list.fragment.InteractionsFragment

fun InteractionsFragment.navigationFun(): (InteractionsNavEvents) -> Unit {
    return {
        when(it) {
            InteractionsNavEvents.Home -> {
                requireActivity().finish()
            }
        }
    }
}
