/*
 * Implements ContactsRepository by handing each call to a helper passed into the constructor, with
 * no logic of its own. Contact and group reads come in two forms. The cache-backed pair go through
 * the GetContacts and GetGroups abstractions, while the plain pair call the REST readers directly.
 * Writes, reverse lookup and search each go to their own REST helper. Whatever that helper returns
 * or throws reaches the caller unchanged.
 */
package com.garmelix.fresh.data.repository.contacts

import com.garmelix.fresh.data.api.entities.ApiContact
import com.garmelix.fresh.data.api.entities.ApiGroupCreateData
import com.garmelix.fresh.data.api.entities.ApiGroupUpdateData
import com.garmelix.fresh.data.repository.contacts.get.GetContacts
import com.garmelix.fresh.data.repository.contacts.get.GetContactsRest
import com.garmelix.fresh.data.repository.groups.CreateGroupRest
import com.garmelix.fresh.data.repository.groups.DeleteGroupRest
import com.garmelix.fresh.data.repository.groups.UpdateGroupRest
import com.garmelix.fresh.data.repository.groups.get.GetGroups
import com.garmelix.fresh.data.repository.groups.get.GetGroupsRest
import com.garmelix.fresh.domain.entities.FoundAccount
import com.garmelix.fresh.domain.entities.SearchContactsRequest
import com.garmelix.fresh.domain.repository.ContactsRepository
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactResponse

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
    /**
     * These names resolve to the constructor properties, not to the overriding methods, so these
     * calls are not recursive.
     */
    override suspend fun getContactsBackedByCache(): List<ContactResponse> = getContactsBackedByCache.get()
    override suspend fun getGroupsBackedByCache(): List<ContactGroupResponse> = getGroupsBackedByCache.get()
    /**
     * The property named getContacts is the REST reader, so this calls the API every time and
     * neither reads nor fills the cache.
     */
    override suspend fun getContacts(): List<ContactResponse> = getContacts.get()
    override suspend fun getGroups(): List<ContactGroupResponse> = getContactGroupsRest.get()
    override suspend fun deleteGroup(groupId: String): Boolean = deleteGroupRest.get(groupId)
    override suspend fun updateGroup(groupUpdateData: ApiGroupUpdateData): Boolean = updateGroupRest.get(groupUpdateData)
    override suspend fun createGroup(data: ApiGroupCreateData): Boolean = createGroupRest.get(data)
    override suspend fun deleteContact(contactId: String): Boolean = deleteContactRest.get(contactId)
    override suspend fun updateContact(contact: ApiContact): Boolean = updateContactRest.get(contact)
    override suspend fun createContact(contact: ApiContact): Boolean = createContactRest.get(contact)
    /**
     * A null linkAccountType is passed on unchanged, and the helper decides what it means.
     */
    override suspend fun reverseLookup(phoneNumber: String, linkAccountType: Int?): List<FoundAccount> = reverseLookupRest.get(phoneNumber, linkAccountType)
    override suspend fun searchContacts(request: SearchContactsRequest): ArrayList<ContactResponse> = searchContactsRest.get(request)
}
