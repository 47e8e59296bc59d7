/*
 * Declares the single navigation event the contact details screen can raise.
 */
package com.garmelix.fresh.ui.contacts.details.navigation

import com.garmelix.fresh.ui.core.NavigationEvents

sealed class ContactDetailsNavEvents: NavigationEvents {

    object Home: ContactDetailsNavEvents()

}
