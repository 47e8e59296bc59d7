/*
 * Navigation events for the interactions list; Home is the only one.
 */
package com.garmelix.fresh.ui.interaction.list.navigation

import com.garmelix.fresh.ui.core.NavigationEvents

sealed class InteractionsNavEvents: NavigationEvents {
    object Home: InteractionsNavEvents()
}
