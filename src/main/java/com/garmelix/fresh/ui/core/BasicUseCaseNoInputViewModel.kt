/*
 * Base for view models with a parameterless execute(). Subclasses post results to
 * getResultLiveData(), and screens observe liveResultData.
 */
package com.garmelix.fresh.ui.core

import androidx.lifecycle.LiveData

abstract class BasicUseCaseNoInputViewModel<OUTPUT> : BasicViewModel() {

    private val resultLiveData: SingleLiveEvent<OUTPUT> = SingleLiveEvent()

    protected fun getResultLiveData(): SingleLiveEvent<OUTPUT> = resultLiveData

    val liveResultData: LiveData<OUTPUT>
        get() = resultLiveData

    abstract fun execute()
}
