/*
 * Exposes contact groups to the UI from the contact_groups list held on the KateMobile singleton.
 * mGroups only acts as a trigger: each value posted to it makes groupsData re-read that shared
 * cache. Deleting a group calls the delete use case, then refetches. The refetch writes the cache
 * and then posts to the trigger.
 */
package com.garmelix.fresh.ui.groups.list.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.contacts.DeleteGroup
import com.garmelix.fresh.domain.usecases.contacts.GetGroups
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse

class GroupsViewModel(private val getGroups: GetGroups, private val deleteGroup: DeleteGroup) : BasicViewModel() {

    /**
     * Seeded from the cache so observers get the last known groups before any fetch.
     */
    private val mGroups: MutableLiveData<List<ContactGroupResponse>> = MutableLiveData(getLegacyGroupsCache())

    val groupsData: LiveData<List<ContactGroupResponse>> = MediatorLiveData<List<ContactGroupResponse>>().apply {
        addSource(mGroups) {
            // The emitted value is ignored and the cache is read again, so the cache must be
            // written before mGroups is posted.
            postValue(getLegacyGroupsCache())
        }
    }

    private fun fetchGroups() {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Refreshing Groups..."))
        getGroups(UseCase.None, useCaseExceptionHandler) {
            // Must come before the post below, since groupsData reads the cache rather than the
            // posted list.
            setLegacyGroupsCache(it)
            mGroups.postValue(it)
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
        }
    }

    fun deleteGroupCommand(groupId: String) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Deleting Group..."))
        deleteGroup(DeleteGroup.Params(groupId), useCaseExceptionHandler) {
            // On success the list is reloaded, and that reload is what hides the loading
            // indicator.
            fetchGroups()
        }
    }

    fun refreshCommand() {
        // Only re-reads the existing cache; no request is made here.
        mGroups.postValue(getLegacyGroupsCache())
    }

    private fun getLegacyGroupsCache(): List<ContactGroupResponse> {
        // A null cache becomes an empty list, so observers never receive null.
        return KateMobile.getInstance().contact_groups ?: emptyList()
    }

    private fun setLegacyGroupsCache(value: List<ContactGroupResponse>) {
        KateMobile.getInstance().contact_groups = value
    }
}
