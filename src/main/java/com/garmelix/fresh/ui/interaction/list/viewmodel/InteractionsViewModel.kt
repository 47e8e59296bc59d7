/*
 * Exposes the use case's interactions as LiveData.
 */
package com.garmelix.fresh.ui.interaction.list.viewmodel

import androidx.lifecycle.switchMap
import androidx.lifecycle.liveData
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.interactions.GetInteractionsByPage
import com.garmelix.fresh.ui.core.BasicViewModel

class InteractionsViewModel(
    getInteractionsByPage: GetInteractionsByPage
) : BasicViewModel() {

    /**
     * Runs the use case once this becomes active and emits the LiveData it returns.
     */
    private val mOnInteractionsByPage = liveData(defaultCoroutineContext) {
        val flow = getInteractionsByPage.run(UseCase.None).result
        emit(flow)
    }

    /**
     * switchMap unwraps that nested LiveData so observers receive its values.
     */
    val onInteractionsByPage = mOnInteractionsByPage.switchMap { it }

}
