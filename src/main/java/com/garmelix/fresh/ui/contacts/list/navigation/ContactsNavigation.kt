/*
 * Maps contacts list navigation events to actions; Home finishes the hosting activity.
 */
package com.garmelix.fresh.ui.contacts.list.navigation

import com.garmelix.fresh.ui.contacts.list.fragments.ContactsFragment

fun ContactsFragment.navigationFun(): ((ContactsNavEvents) -> Unit) = {
    when(it) {
        ContactsNavEvents.Home -> {
            requireActivity().finish()
        }
    }
}
