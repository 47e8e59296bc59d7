/*
 * Loads tagged messages for search inside a viewModelScope coroutine and signals completion with a
 * single true on onResult. A loading indicator with the search text is shown before the use case
 * runs and hidden after it returns. The returned Job lets the caller cancel or join the load.
 */
package com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetTaggedMessagesBackedByCache
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.SingleLiveEvent
import com.garmelix.katemobile.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GetHashtagsViewModel(
    private val getTaggedMessagesBackedByCache: GetTaggedMessagesBackedByCache
) : BasicViewModel() {

    private val onResultMutable = SingleLiveEvent<Boolean>()
    val onResult: LiveData<Boolean> get() = onResultMutable

    fun getTaggedMessagesForSearch(): Job {
        return viewModelScope.launch(defaultCoroutineContext) {
            // postValue is used because the coroutine runs on defaultCoroutineContext, and
            // postValue may be called from any thread.
            mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_search))
            // The use case's return value is discarded; only the fact that it finished is reported
            // through onResult.
            getTaggedMessagesBackedByCache.run(UseCase.None)
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            onResultMutable.postValue(true)
        }
    }

}
