/*
 * Backs the contact create and edit screen. It runs the contact use cases and keeps the contacts
 * and groups lists in the KateMobile singleton, through the two legacy cache properties. The
 * create, update and delete commands post a loading event, then pass fetchContacts as the callback
 * to the use case's invoke. fetchContacts reloads both lists, then posts a Back navigation event.
 * Other results reach the view as one-shot events: onContactsGroupsData fires after initData's
 * load, and lookupData fires after a reverse lookup.
 */
package com.garmelix.fresh.ui.contacts.create.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garmelix.fresh.data.api.entities.ApiContact
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.FoundAccount
import com.garmelix.fresh.domain.usecases.contacts.CreateContact
import com.garmelix.fresh.domain.usecases.contacts.DeleteContact
import com.garmelix.fresh.domain.usecases.contacts.GetContacts
import com.garmelix.fresh.domain.usecases.contacts.GetGroups
import com.garmelix.fresh.domain.usecases.contacts.ReverseLookup
import com.garmelix.fresh.domain.usecases.contacts.UpdateContact
import com.garmelix.fresh.ui.contacts.create.navigation.CreateContactNavEvents
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.SingleLiveEvent
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CreateContactViewModel(
    private val getContacts: GetContacts,
    private val getGroups: GetGroups,
    private val deleteContact: DeleteContact,
    private val createContact: CreateContact,
    private val updateContact: UpdateContact,
    private val reverseLookup: ReverseLookup
) : BasicViewModel() {

    /**
     * One-shot event that carries reverse lookup results; lookupData exposes it to observers as
     * read-only LiveData.
     */
    val mLookupData: SingleLiveEvent<List<FoundAccount>> = SingleLiveEvent()
    val lookupData : LiveData<List<FoundAccount>> get() = mLookupData
    /**
     * Posted true only after initData has reloaded both lists, so observers know the caches are
     * filled.
     */
    private val onContactsGroupsEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val onContactsGroupsData : LiveData<Boolean> get() = onContactsGroupsEvent


    fun initData() {

        // Loads only when either list is empty. If both lists already have items, no loading text
        // is shown and onContactsGroupsEvent is never posted.
        if (legacyContactsCache.isEmpty() || legacyGroupsCache.isEmpty()) {
            mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Fetching Contact info..."))
            viewModelScope.launch(defaultCoroutineContext) {
                // Contacts are fetched before groups, one after the other. Each assignment goes
                // through a setter that writes into the KateMobile instance.
                legacyContactsCache = getContacts.run(UseCase.None)
                legacyGroupsCache = getGroups.run(UseCase.None)
                mLoadingEvent.postValue(LoadingEvent.HideLoading)
                onContactsGroupsEvent.postValue(true)
            }
        }
    }

    /**
     * Shared by the create, update and delete callbacks. The Back event is posted only after both
     * lists have been reloaded, so the previous screen sees fresh data.
     */
    private fun fetchContacts() {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Refreshing Contacts..."))
        viewModelScope.launch(defaultCoroutineContext) {
            legacyContactsCache = getContacts.run(UseCase.None)
            legacyGroupsCache = getGroups.run(UseCase.None)
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mNavigationEvents.postValue(
                CreateContactNavEvents.Back
            )
        }
    }

    private fun deleteContact(contactId: String) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Deleting Contact..."))
        // Inside this function, deleteContact refers to the injected DeleteContact property, not
        // to this function.
        deleteContact.invoke(
            DeleteContact.Params(contactId),
            useCaseExceptionHandler
        ) {
            fetchContacts()
        }
    }

    fun removeContactCommand(contactId: String) {
        deleteContact(contactId)
    }


    fun reverseLookupCommand(phone: String) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Looking up CommuniKate contact info..."))
        viewModelScope.launch(defaultCoroutineContext) {
            // Each async is awaited at once, so the three calls run one after another rather than
            // in parallel. The lookup starts only after both lists are stored.
            legacyContactsCache = async { getContacts.run(UseCase.None) }.await()
            legacyGroupsCache = async { getGroups.run(UseCase.None) }.await()
            async {
                reverseLookup.run(ReverseLookup.Params(phone))
            }.await().also {
                // The results are posted before HideLoading, so observers get the data while the
                // loading text is still up.
                mLookupData.postValue(it)
                mLoadingEvent.postValue(LoadingEvent.HideLoading)
            }
        }
    }

    fun updateContactCommand(contactToAdd : ApiContact) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Updating Contact..."))
        updateContact.invoke(
            UpdateContact.Params(contactToAdd),
            useCaseExceptionHandler
        ) {
            fetchContacts()
        }
    }

    fun createContactCommand(contactToAdd : ApiContact) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Uploading new Contact..."))
        createContact.invoke(
            CreateContact.Params(contactToAdd),
            useCaseExceptionHandler
        ) {
            fetchContacts()
        }
    }

    /*
    *
    * Legacy cache storage
    */

    var legacyContactsCache: List<ContactResponse>
        get() = KateMobile.getInstance().contacts ?: listOf()
        set(value) {
            // The getter above returns an empty list when the singleton's contacts are null. To
            // initData's isEmpty check, null and an empty list look the same.
            KateMobile.getInstance().contacts = value
        }

    /**
     * Mirrors legacyContactsCache for contact groups, with the same empty-list fallback on null.
     */
    var legacyGroupsCache: List<ContactGroupResponse>
        get() = KateMobile.getInstance().contact_groups ?: listOf()
        set(value) {
            KateMobile.getInstance().contact_groups = value
        }
}
