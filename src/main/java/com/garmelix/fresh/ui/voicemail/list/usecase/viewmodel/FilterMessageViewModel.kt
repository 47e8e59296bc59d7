/*
 * Saves the filter string under "FILTER_KEY" through Helper.saveSetting and then runs the folder
 * cache use case. Its resulting list is pushed to observers through a SingleLiveEvent exposed as
 * read-only LiveData. The setting is written before the use case is invoked.
 */
package com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel

import androidx.lifecycle.LiveData

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.message.sort.GetMessagesByFolderCacheUseCase
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.SingleLiveEvent
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class FilterMessageViewModel(
    private val getMessagesByFolderCacheUseCase: GetMessagesByFolderCacheUseCase
) : BasicViewModel() {

    private val mOnFilterMessages = SingleLiveEvent<List<MessageMetadata>>()

    val onFilterMessages: LiveData<List<MessageMetadata>> get() = mOnFilterMessages

    fun filterMessages(filter: String) {
        Helper.saveSetting(
            KateMobile.getInstance(), "FILTER_KEY",
            filter
        )
        getMessagesByFolderCacheUseCase(UseCase.None) {
            // Assigning value is LiveData.setValue, which must run on the main thread, so this
            // callback relies on the use case delivering there.
            mOnFilterMessages.value = it
        }
    }

}
