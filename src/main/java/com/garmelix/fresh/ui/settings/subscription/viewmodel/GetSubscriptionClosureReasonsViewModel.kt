/*
 * Loads the subscription closure reasons, which need no input. It posts a show-loading event with
 * a text resource, runs the use case with UseCase.None, publishes the resulting list and then
 * posts the hide-loading event.
 */
package com.garmelix.fresh.ui.settings.subscription.viewmodel

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.subscription.closure.reasons.entity.ClosureReason
import com.garmelix.fresh.domain.usecases.subscription.closure.reasons.GetSubscriptionClosureReasons
import com.garmelix.fresh.ui.core.BasicUseCaseNoInputViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.katemobile.R

class GetSubscriptionClosureReasonsViewModel(
    private val getSubscriptionClosureReasons: GetSubscriptionClosureReasons
) : BasicUseCaseNoInputViewModel<List<ClosureReason>>() {

    override fun execute() {
        mLoadingEvent.postValue(
            LoadingEvent.ShowLoadingWithTextId(
                R.string.loading_three_dots
            )
        )
        getSubscriptionClosureReasons(UseCase.None, useCaseExceptionHandler) {
            // Setting value directly, unlike postValue, requires this callback to run on the main
            // thread.
            getResultLiveData().value = it
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
        }
    }
}
