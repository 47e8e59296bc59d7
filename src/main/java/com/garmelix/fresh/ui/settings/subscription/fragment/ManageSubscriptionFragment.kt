/*
 * Builds the subscription-closure screen from two view models: one for closure reasons and one for
 * the closure request. The base fragment is handed the request view model. Both are passed to UI
 * helpers that observe the view lifecycle, and the request helper also gets the reasons view
 * model.
 */
package com.garmelix.fresh.ui.settings.subscription.fragment

import android.view.View
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.core.NavigationEvents
import com.garmelix.fresh.ui.settings.samplerate.navigation.SelectSampleRateNavEvents
import com.garmelix.fresh.ui.settings.subscription.usecase.GetSubscriptionClosureReasonsUI
import com.garmelix.fresh.ui.settings.subscription.usecase.RequestSubscriptionClosureUI
import com.garmelix.fresh.ui.settings.subscription.viewmodel.GetSubscriptionClosureReasonsViewModel
import com.garmelix.fresh.ui.settings.subscription.viewmodel.RequestSubscriptionClosureViewModel
import com.garmelix.katemobile.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ManageSubscriptionFragment : BasicFragment<SelectSampleRateNavEvents>(R.layout.fragment_manage_subscripiton) {

	private val getSubscriptionClosureReasonsViewModel : GetSubscriptionClosureReasonsViewModel by viewModel()
	private val requestSubscriptionClosureViewModel : RequestSubscriptionClosureViewModel by viewModel()


	/**
	 * Every navigation event is ignored, because the returned function has an empty body.
	 */
	override fun provideNavigationFunction(): (NavigationEvents) -> Unit {
		return {}
	}

	override fun provideViewModel(): RequestSubscriptionClosureViewModel {
		return requestSubscriptionClosureViewModel
	}

	/**
	 * These observers are added to the view lifecycle, so they follow the fragment's view rather
	 * than the fragment. Both helpers receive the same reasons view model instance from the lazy
	 * property.
	 */
	override fun initViews(view: View) {
		viewLifecycleOwner.lifecycle.addObserver(GetSubscriptionClosureReasonsUI(this, getSubscriptionClosureReasonsViewModel))

		viewLifecycleOwner.lifecycle.addObserver(RequestSubscriptionClosureUI(this, requestSubscriptionClosureViewModel, getSubscriptionClosureReasonsViewModel))
	}
}
