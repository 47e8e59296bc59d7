/*
 * Maps each create-voicemail navigation event to an action; Home finishes the activity hosting the
 * fragment.
 */
package com.garmelix.fresh.ui.voicemail.create.navigation

import com.garmelix.fresh.ui.voicemail.create.fragment.CreateVoiceMailFragment

fun CreateVoiceMailFragment.navigationFun(): (CreateVoiceMailNavEvents) -> Unit {
    return {
            navEvent ->
        when (navEvent) {
            CreateVoiceMailNavEvents.Home -> requireActivity().finish()
        }
    }
}
