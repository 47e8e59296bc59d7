/*
 * Implements the contacts repository by forwarding each call, arguments unchanged, to one
 * collaborator injected through the constructor. The plain getters and every create, update and
 * delete go to REST classes, while the two cache-backed getters go to GetContacts and GetGroups.
 * The class keeps no state of its own and adds no error handling, so results and exceptions from
 * the collaborators reach callers as they are.
 */
package com.garmelix.fresh.data.v2api.contacts

import com.garmelix.fresh.data.api.entities.ApiContact
import com.garmelix.fresh.data.api.entities.ApiGroupCreateData
import com.garmelix.fresh.data.api.entities.ApiGroupUpdateData
import com.garmelix.fresh.data.v2api.contacts.get.GetContacts
import com.garmelix.fresh.data.v2api.contacts.get.GetContactsRest
import com.garmelix.fresh.data.v2api.groups.CreateGroupRest
import com.garmelix.fresh.data.v2api.groups.DeleteGroupRest
import com.garmelix.fresh.data.v2api.groups.UpdateGroupRest
import com.garmelix.fresh.data.v2api.groups.get.GetGroups
import com.garmelix.fresh.data.v2api.groups.get.GetGroupsRest
import com.garmelix.fresh.domain.entities.FoundAccount
import com.garmelix.fresh.domain.entities.SearchContactsRequest
import com.garmelix.fresh.domain.repository.ContactsRepository
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactResponse

import java.util.ArrayList

/**
 * The properties getContacts and getContactsBackedByCache share their names with methods below; in
 * the method bodies, a name followed by .get() reads the property, not the method.
 */
class V2ApiContactsRepository(
    private val getContacts: GetContactsRest,
    private val getContactGroupsRest: GetGroupsRest,
    private val getContactsBackedByCache: GetContacts,
    private val getGroupsBackedByCache: GetGroups,
    private val deleteContactRest: DeleteContactRest,
    private val createContactRest: CreateContactRest,
    private val updateContactRest: UpdateContactRest,
    private val deleteGroupRest: DeleteGroupRest,
    private val createGroupRest: CreateGroupRest,
    private val updateGroupRest: UpdateGroupRest,
    private val reverseLookupRest: ReverseLookupRest,
    private val searchContactsRest: SearchContactsRest
) : ContactsRepository {
    override suspend fun getContactsBackedByCache(): List<ContactResponse> {
        return getContactsBackedByCache.get()
    }

    override suspend fun getGroupsBackedByCache(): List<ContactGroupResponse> {
        return getGroupsBackedByCache.get()
    }

    /**
     * Goes straight to GetContactsRest, unlike getContactsBackedByCache above.
     */
    override suspend fun getContacts(): List<ContactResponse> {
        return getContacts.get()
    }

    /**
     * Uses GetGroupsRest, the REST counterpart of getGroupsBackedByCache.
     */
    override suspend fun getGroups(): List<ContactGroupResponse> {
        return getContactGroupsRest.get()
    }

    override suspend fun deleteGroup(groupId: String): Boolean {
        return deleteGroupRest.get(groupId)
    }

    override suspend fun updateGroup(groupUpdateData: ApiGroupUpdateData): Boolean {
        return updateGroupRest.get(groupUpdateData)
    }

    override suspend fun createGroup(data: ApiGroupCreateData): Boolean {
        return createGroupRest.get(data)
    }

    override suspend fun deleteContact(contactId: String): Boolean {
        return deleteContactRest.get(contactId)
    }

    /**
     * Returns true only on success, because UpdateContactRest throws instead of returning false.
     */
    override suspend fun updateContact(contact: ApiContact): Boolean {
        return updateContactRest.get(contact)
    }

    override suspend fun createContact(contact: ApiContact): Boolean {
        return createContactRest.get(contact)
    }

    /**
     * A null linkAccountType is passed on as null, and ReverseLookupRest decides what it means.
     */
    override suspend fun reverseLookup(
        phoneNumber: String,
        linkAccountType: Int?
    ): List<FoundAccount> {
        return reverseLookupRest.get(phoneNumber, linkAccountType)
    }

    /**
     * Returns the mutable ArrayList from SearchContactsRest, and failures arrive as
     * LegacyRestError.
     */
    override suspend fun searchContacts(request: SearchContactsRequest): ArrayList<ContactResponse> {
        return searchContactsRest.get(request)
    }
}
