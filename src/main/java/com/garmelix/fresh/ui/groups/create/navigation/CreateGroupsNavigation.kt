/*
 * Maps group-creation navigation events to fragment actions; Back finishes the hosting activity,
 * which closes the whole flow.
 */
package com.garmelix.fresh.ui.groups.create.navigation

import com.garmelix.fresh.ui.groups.create.fragments.CreateGroupsFragment

fun CreateGroupsFragment.navigationFun(): (CreateGroupsNavEvents) -> Unit =  {
    when(it) {
        CreateGroupsNavEvents.Back -> {
            requireActivity().finish()
        }
    }
}
