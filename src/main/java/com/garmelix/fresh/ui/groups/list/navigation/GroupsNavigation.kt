/*
 * Maps a groups navigation event to its action; Home finishes the hosting activity, closing the
 * screen.
 */
package com.garmelix.fresh.ui.groups.list.navigation

import com.garmelix.fresh.ui.groups.list.fragments.GroupsFragment

fun GroupsFragment.navigationFun(): (GroupsNavEvents) -> Unit = {
    when (it) {
        GroupsNavEvents.Home -> {
            requireActivity().finish()
        }
    }
}
