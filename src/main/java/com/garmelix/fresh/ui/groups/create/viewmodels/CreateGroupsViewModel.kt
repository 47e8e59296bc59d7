/*
 * Backs the group-creation screens by turning UI JSON payloads into create, update and delete
 * requests, and by keeping the app-wide contact and group lists current. Each command posts a
 * loading message and runs its use case with a lambda that calls fetchContacts. fetchContacts
 * reloads both lists and then posts Back, which closes the screen.
 */
package com.garmelix.fresh.ui.groups.create.viewmodels

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.garmelix.fresh.data.api.entities.ApiGroupCreateData
import com.garmelix.fresh.data.api.entities.ApiGroupUpdateData
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.contacts.CreateGroup
import com.garmelix.fresh.domain.usecases.contacts.DeleteGroup
import com.garmelix.fresh.domain.usecases.contacts.GetContacts
import com.garmelix.fresh.domain.usecases.contacts.GetGroups
import com.garmelix.fresh.domain.usecases.contacts.UpdateGroup
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.groups.create.navigation.CreateGroupsNavEvents
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactResponse
import kotlinx.coroutines.launch
import org.json.JSONObject

class CreateGroupsViewModel(
    private val getContacts: GetContacts,
    private val getGroups: GetGroups,
    private val createGroup: CreateGroup,
    private val updateGroup: UpdateGroup,
    private val deleteGroup: DeleteGroup,
    private val gson: Gson
) : BasicViewModel() {

    init {
        initData()
    }

    /**
     * Loads both lists only when either one is null or empty, so a filled cache skips the reload
     * and no loading message is shown.
     */
    private fun initData(){
        if (KateMobile.getInstance().contacts.isNullOrEmpty() || KateMobile.getInstance().contact_groups.isNullOrEmpty()){
            mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Fetching Contact info..."))
            viewModelScope.launch(defaultCoroutineContext) {
                // Contacts load before groups, and HideLoading is posted only after both calls
                // return.
                legacyContactsCache = getContacts.run(UseCase.None)
                legacyGroupsCache = getGroups.run(UseCase.None)
                mLoadingEvent.postValue(LoadingEvent.HideLoading)
            }
        }
    }

    /**
     * Does the same reload as initData but without the cache check, and it ends by posting Back,
     * so a finished create, update or delete closes the flow.
     */
    private fun fetchContacts(){
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Refreshing Contacts..."))
        viewModelScope.launch(defaultCoroutineContext) {
            legacyContactsCache = getContacts.run(UseCase.None)
            legacyGroupsCache = getGroups.run(UseCase.None)
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mNavigationEvents.postValue(CreateGroupsNavEvents.Back)
        }
    }

    fun deleteGroupCommand(groupId: String){
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Deleting Group..."))
        deleteGroup.invoke(DeleteGroup.Params(groupId), useCaseExceptionHandler){ fetchContacts() }
    }

    fun updateGroupCommand(json: JSONObject){
        // The JSONObject is serialised and reparsed by Gson, so fields missing from the JSON keep
        // Gson's defaults. A type mismatch makes fromJson throw before any loading message is
        // posted.
        val data = gson.fromJson(json.toString(), ApiGroupUpdateData::class.java)
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Updating Group..."))
        updateGroup.invoke(UpdateGroup.Params(data), useCaseExceptionHandler){ fetchContacts() }
    }

    fun addGroupCommand(json: JSONObject) {
        val data = gson.fromJson(json.toString(), ApiGroupCreateData::class.java)
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Uploading new Group..."))
        createGroup.invoke(CreateGroup.Params(data), useCaseExceptionHandler){ fetchContacts() }
    }

    fun closeCommand(){
        mNavigationEvents.postValue(CreateGroupsNavEvents.Back)
    }

    /**
     * These properties have no backing field, and reads and writes go straight to the KateMobile
     * singleton. That lets the init block use them before their declaration, and a null list reads
     * as empty.
     */
    private var legacyContactsCache: List<ContactResponse>
        get() = KateMobile.getInstance().contacts?: emptyList()
        set(value) {KateMobile.getInstance().contacts = value}

    private var legacyGroupsCache: List<ContactGroupResponse>
        get() = KateMobile.getInstance().contact_groups ?: emptyList()
        set(value) {KateMobile.getInstance().contact_groups = value}
}
