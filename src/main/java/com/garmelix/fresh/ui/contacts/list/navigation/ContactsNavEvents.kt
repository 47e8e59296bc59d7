/*
 * Declares the single navigation event the contacts list screen can raise.
 */
package com.garmelix.fresh.ui.contacts.list.navigation

import com.garmelix.fresh.ui.core.NavigationEvents

sealed class ContactsNavEvents: NavigationEvents {

    object Home: ContactsNavEvents()
}
