/*
 * Loads contacts through use cases into a process-wide KateMobile cache, and that cache backs the
 * list the screen observes. Posting to mContacts only signals a change: the mediator behind
 * contactsData ignores the posted value and reads the cache again. Contacts are fetched on
 * construction and after each successful delete, while fetchGroups only fills the groups cache.
 */
package com.garmelix.fresh.ui.contacts.list.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.contacts.DeleteContact
import com.garmelix.fresh.domain.usecases.contacts.GetContacts
import com.garmelix.fresh.domain.usecases.contacts.GetGroups
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactResponse

class ContactsViewModel(
    private val getContacts: GetContacts,
    private val getGroups: GetGroups,
    private val deleteContact: DeleteContact
) : BasicViewModel() {

    /**
     * Seeded from the cache so a list that was already loaded shows before the first fetch
     * returns.
     */
    private val mContacts = MutableLiveData(getLegacyContactsCache())
    val contactsData: LiveData<List<ContactResponse>>

    init {
        val data = MediatorLiveData<List<ContactResponse>>()
        data.addSource(mContacts) { data.postValue(getLegacyContactsCache()) }
        contactsData = data
    }

    /**
     * Runs after contactsData is assigned above, so the first fetch posts to a mediator that is
     * already wired.
     */
    init {
        fetchData()
    }

    private fun fetchData() {
        fetchContacts()
    }

    private fun fetchContacts() {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Loading Contacts"))
        getContacts(UseCase.None, useCaseExceptionHandler) {
            // The cache is written before the post, so the mediator reads this new list when it
            // reads the cache again.
            setLegacyContactsCache(it)
            mContacts.postValue(it)
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
        }
    }

    fun fetchGroups() {
        getGroups(UseCase.None, useCaseExceptionHandler) {
            setLegacyGroupsCache(it)
        }
    }

    fun deleteContact(contactId: String) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Deleting Contact..."))
        // On success, the list is fetched again so the removed contact disappears; that fetch
        // posts its own loading text.
        deleteContact(DeleteContact.Params(contactId), useCaseExceptionHandler) {
            fetchContacts()
        }
    }



    /**
     * Emits the cached list again without making a request.
     */
    fun textClearedCommand() {
        mContacts.postValue(getLegacyContactsCache())
    }

    private fun getLegacyContactsCache(): List<ContactResponse> {
        return KateMobile.getInstance().contacts ?: listOf()
    }

    private fun setLegacyContactsCache(value: List<ContactResponse>) {
        KateMobile.getInstance().contacts = value
    }

    private fun getLegacyGroupsCache(): List<ContactGroupResponse>{
        return KateMobile.getInstance().contact_groups ?: listOf()
    }

    private fun setLegacyGroupsCache(value: List<ContactGroupResponse>) {
        KateMobile.getInstance().contact_groups = value
    }


    /**
     * Does the same as textClearedCommand and emits the cache again without fetching.
     */
    fun refreshCommand() {
        mContacts.postValue(getLegacyContactsCache())
    }

}
