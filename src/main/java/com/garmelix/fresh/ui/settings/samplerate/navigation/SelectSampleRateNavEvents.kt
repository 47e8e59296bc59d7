/*
 * Lists the navigation events of the sample-rate screen; Home is its only case.
 */
package com.garmelix.fresh.ui.settings.samplerate.navigation

import com.garmelix.fresh.ui.core.NavigationEvents

sealed class SelectSampleRateNavEvents : NavigationEvents {
    object Home : SelectSampleRateNavEvents()
}
