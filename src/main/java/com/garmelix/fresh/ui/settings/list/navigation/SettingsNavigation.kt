/*
 * Maps settings navigation events to actions on a SettingsFragment; Home, posted by
 * backButtonPressedCommand, finishes the hosting activity.
 */
package com.garmelix.fresh.ui.settings.list.navigation

import com.garmelix.fresh.ui.settings.list.fragment.SettingsFragment

fun SettingsFragment.navigationFun(): Function1<SettingsNavEvents, Unit> {
    return {
        when (it) {
            SettingsNavEvents.Home -> {
                requireActivity().finish()
            }
        }
    }
}
