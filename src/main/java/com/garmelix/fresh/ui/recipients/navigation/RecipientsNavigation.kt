/*
 * Maps each recipients navigation event to an action: Home finishes the host activity, which
 * closes the screen.
 */
package com.garmelix.fresh.ui.recipients.navigation

import com.garmelix.fresh.ui.recipients.fragment.RecipientsFragment

fun RecipientsFragment.navigationFun(): (RecipientsNavEvents) -> Unit {
    return {
        when (it) {
            RecipientsNavEvents.Home -> requireActivity().finish()
        }
    }
}
