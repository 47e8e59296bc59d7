/*
 * Observes a lifecycle and, on each ON_STOP, runs PostTrackClicks with no parameters, discarding
 * its result and any error.
 */
package com.garmelix.fresh.ui.application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCaseExceptionHandler
import com.garmelix.fresh.domain.usecases.mobile.trackclick.PostTrackClicks

class OnAppBackground(private val postTrackClicks: PostTrackClicks) : LifecycleObserver {

    /**
     * Called only after this object is added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        // Errors and the result are ignored
        postTrackClicks.invoke(UseCase.None, UseCaseExceptionHandler { _, _ -> }) {}
    }
}
