/*
 * Lists the navigation events the recipients screen can emit; Home is the only one.
 */
package com.garmelix.fresh.ui.recipients.navigation

import com.garmelix.fresh.ui.core.NavigationEvents

sealed class RecipientsNavEvents: NavigationEvents {
    object Home : RecipientsNavEvents()
}
