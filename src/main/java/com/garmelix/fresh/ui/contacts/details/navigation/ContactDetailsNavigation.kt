/*
 * Maps contact details navigation events to actions; Home finishes the hosting activity rather
 * than moving to another screen inside it.
 */
package com.garmelix.fresh.ui.contacts.details.navigation

import com.garmelix.fresh.ui.contacts.details.fragments.ContactDetailsFragment

fun ContactDetailsFragment.navigationFun(): ((ContactDetailsNavEvents) -> Unit) = {
    when(it) {
        ContactDetailsNavEvents.Home -> {
            requireActivity().finish()
        }
    }
}
