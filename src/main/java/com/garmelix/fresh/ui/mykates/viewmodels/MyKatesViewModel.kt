/*
 * Loads the my-kates screen data and exposes it as LiveData. fetchData runs once at construction
 * and again whenever called. It fetches the tagged messages, replaces the message cache with them,
 * reads the inbox folder and loads contact and personal-tag favorites. Then it posts one combined
 * MyKatesData. Loading events are posted before and after this work, and finishCommand posts the
 * Back navigation event.
 */
package com.garmelix.fresh.ui.mykates.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.message.common.cache.DeleteMessagesCache
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessagesByFolderCache
import com.garmelix.fresh.domain.repository.message.tagged.cache.PutTaggedMessagesCache
import com.garmelix.fresh.domain.usecases.favorites.GetFavorites
import com.garmelix.fresh.domain.usecases.tags.GetTaggedMessages
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.mykates.entity.Favorites
import com.garmelix.fresh.ui.mykates.entity.MyKatesData
import com.garmelix.fresh.ui.mykates.navigation.MyKatesNavEvents
import kotlinx.coroutines.launch

class MyKatesViewModel(
        private val getTaggedMessages: GetTaggedMessages,
        private val getMessagesByFolderCache: GetMessagesByFolderCache,
        private val getFavorites: GetFavorites,
        private val deleteMessagesCache: DeleteMessagesCache,
        private val putTaggedMessagesCache: PutTaggedMessagesCache

) : BasicViewModel() {
    /**
     * Private mutable holder; katesData exposes it to the view as read-only LiveData.
     */
    private val mKatesData: MutableLiveData<MyKatesData> = MutableLiveData()
    val katesData: LiveData<MyKatesData>
        get() = mKatesData

    init {
        fetchData()
    }

    fun fetchData() {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Refreshing..."))

        viewModelScope.launch(defaultCoroutineContext) {
            val messages = getTaggedMessages.run(UseCase.None)
            // The cache is emptied and refilled with the fetched messages before the inbox is read
            // through getMessagesByFolderCache.
            deleteMessagesCache.delete()
            putTaggedMessagesCache.put(messages)
            val folderMessages = getMessagesByFolderCache.get(VoiceMailFolder.INBOX)
            // The same use case is called twice; only the type string in Params differs between
            // contacts and tags.
            val contacts = getFavorites.run(GetFavorites.Params("contact"))
            val tags = getFavorites.run(GetFavorites.Params("personal_tag"))

            val favorites = Favorites().apply {
                this.contacts = contacts
                this.tags = tags
            }
            mKatesData.postValue(MyKatesData(messages, favorites, folderMessages))

            // Posted after the data, so the loading indicator stays up until the combined result
            // has been posted.
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
        }
    }

    fun finishCommand() {
        mNavigationEvents.postValue(MyKatesNavEvents.Back)
    }
}
