/*
 * Navigation events that the group-creation screens can emit; Back is the only one.
 */
package com.garmelix.fresh.ui.groups.create.navigation

import com.garmelix.fresh.ui.core.NavigationEvents

sealed class CreateGroupsNavEvents: NavigationEvents {

    object Back: CreateGroupsNavEvents()

}
