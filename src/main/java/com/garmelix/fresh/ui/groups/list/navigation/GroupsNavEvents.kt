/*
 * Closed set of navigation events for the groups list; Home is the only one.
 */
package com.garmelix.fresh.ui.groups.list.navigation

import com.garmelix.fresh.ui.core.NavigationEvents

sealed class GroupsNavEvents : NavigationEvents {
    object Home : GroupsNavEvents()

}
