package com.garmelix.fresh.ui.contacts.create.navigation

import com.garmelix.fresh.ui.core.NavigationEvents

/**
 * Sealed so the when in navigationFun must handle every event.
 */
sealed class CreateContactNavEvents: NavigationEvents {
    // Fragment events
    object Back: CreateContactNavEvents()   // Leave the screen and finish().
}
