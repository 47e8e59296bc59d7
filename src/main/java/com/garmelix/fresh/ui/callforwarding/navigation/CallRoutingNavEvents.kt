/*
 * Navigation events for the call routing screen; Home is the only one.
 */
package com.garmelix.fresh.ui.callforwarding.navigation

import com.garmelix.fresh.ui.core.NavigationEvents

sealed class CallRoutingNavEvents: NavigationEvents{
    object Home: CallRoutingNavEvents()
}
