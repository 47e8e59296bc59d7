/*
 * Returns a lambda that handles each create-contact navigation event; on Back it sets RESULT_OK or
 * calls callContacts_Activity, then finishes the activity.
 */
package com.garmelix.fresh.ui.contacts.create.navigation

import android.app.Activity
import com.garmelix.fresh.ui.contacts.create.fragments.CreateContactFragment

fun CreateContactFragment.navigationFun(): (CreateContactNavEvents) -> Unit {
    return {
        when (it) {
            CreateContactNavEvents.Back -> {
                if (!edit_mode && (from_vm || from_large_vm)) {
                    requireActivity().setResult(Activity.RESULT_OK)
                } else {
                    callContacts_Activity()
                }
                // Runs after either branch, so Back always closes the screen.
                requireActivity().finish()
            }
        }
    }
}
