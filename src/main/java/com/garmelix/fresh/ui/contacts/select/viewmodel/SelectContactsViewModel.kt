/*
 * Loads the initial data for the contact-selection screen. It shows a loading message and runs the
 * use case with no input. On its result it hides the indicator and publishes the Boolean through
 * onInitData.
 */
package com.garmelix.fresh.ui.contacts.select.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.contacts.GetInitDataForSelectContacts
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent

class SelectContactsViewModel(
    private val getInitDataForSelectContacts: GetInitDataForSelectContacts
) : BasicViewModel() {

    /**
     * This is a plain MutableLiveData rather than a SingleLiveEvent, so a re-attached observer
     * receives the last posted value again.
     */
    private val mOnInitData = MutableLiveData<Boolean>()
    val onInitData: LiveData<Boolean>
        get() = mOnInitData

    fun getInitDataCommand() {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(com.garmelix.katemobile.R.string.loading_contacts))
        getInitDataForSelectContacts(
            UseCase.None,
            useCaseExceptionHandler,
            { isActivated ->
                mLoadingEvent.postValue(LoadingEvent.HideLoading)
                mOnInitData.postValue(isActivated)
            }
        )
    }
}
