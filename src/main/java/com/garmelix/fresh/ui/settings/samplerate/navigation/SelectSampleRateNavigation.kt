/*
 * Maps sample-rate navigation events to actions: Home finishes the hosting activity and so closes
 * the screen.
 */
package com.garmelix.fresh.ui.settings.samplerate.navigation

import com.garmelix.fresh.ui.settings.samplerate.fragment.SelectSampleRateFragment

fun SelectSampleRateFragment.navigationFun() : (SelectSampleRateNavEvents) -> Unit = {
	when(it) {
		SelectSampleRateNavEvents.Home -> requireActivity().finish()
	}
}
