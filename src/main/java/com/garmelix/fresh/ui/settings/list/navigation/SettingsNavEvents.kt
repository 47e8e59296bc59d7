/*
 * Navigation events of the settings screen; Home is the only one.
 */
package com.garmelix.fresh.ui.settings.list.navigation

import com.garmelix.fresh.ui.core.NavigationEvents

sealed class SettingsNavEvents : NavigationEvents {
   object Home : SettingsNavEvents()
}
