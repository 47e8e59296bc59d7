/*
 * Sends a subscription closure request built from the caller's input and publishes the response. A
 * loading event with the cancelling text is posted before the use case runs, and loading is hidden
 * only after the response is stored.
 */
package com.garmelix.fresh.ui.settings.subscription.viewmodel

import com.garmelix.fresh.domain.subscription.closure.request.entity.RequestClosureInput
import com.garmelix.fresh.domain.subscription.closure.request.entity.RequestClosureResponse
import com.garmelix.fresh.domain.usecases.subscription.closure.request.RequestSubscriptionClosure
import com.garmelix.fresh.ui.core.BasicUseCaseViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.katemobile.R

class RequestSubscriptionClosureViewModel(
    private val requestSubscriptionClosure: RequestSubscriptionClosure
) : BasicUseCaseViewModel<RequestClosureInput, RequestClosureResponse>() {

    override fun execute(input: RequestClosureInput) {
        mLoadingEvent.postValue(
            LoadingEvent.ShowLoadingWithTextId(
                R.string.canceling_subscription
            )
        )
        // Failures go to useCaseExceptionHandler, and the hide-loading event is posted only from
        // this result callback.
        requestSubscriptionClosure(input, useCaseExceptionHandler) {
            getResultLiveData().value = it
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
        }
    }
}
